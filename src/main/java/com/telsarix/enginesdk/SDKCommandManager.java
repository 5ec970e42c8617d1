package com.telsarix.enginesdk;

import android.os.Process;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Command history: while a command runs, a file "<commandID>_<type>_<pid>_<sequence>.cmd" stands
 * in its module's command log directory. A file left behind by a process that died names the
 * command it died in (CrashInfoFinder). Type 2 marks a command that outlives the call and ends in
 * a callback.
 */
class SDKCommandManager {
    private static final int TYPE_CALL = 1;
    private static final int TYPE_CALLBACK = 2;
    private static final String SUFFIX = ".cmd";

    static final FilenameFilter COMMAND_NAME_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(SUFFIX);
        }
    };

    private static final Set<CommandInfo> ACTIVE_COMMANDS = new HashSet<CommandInfo>();
    private static int sequence = 0;

    private final SDKContext context;

    static class CommandInfo {
        final int commandID;
        final int type;
        final File file;

        private CommandInfo(int commandID, int type, File file) {
            this.commandID = commandID;
            this.type = type;
            this.file = file;
        }
    }

    SDKCommandManager(SDKContext context) {
        this.context = context;
    }

    CommandInfo createCommand(int commandID) {
        return createCommand(commandID, TYPE_CALL);
    }

    CommandInfo createCommand(int commandID, int type) {
        return create(commandID, type, context.getCommandHistoryPath());
    }

    void destroyCommand(CommandInfo command) {
        destroyStaticCommand(command);
    }

    /**
     * @return the command, or null if its file cannot be created
     */
    static CommandInfo createStaticCommand(int commandID, String commandHistoryPath) {
        return create(commandID, TYPE_CALL, commandHistoryPath);
    }

    static void destroyStaticCommand(CommandInfo command) {
        if (null == command) {
            return;
        }

        synchronized (ACTIVE_COMMANDS) {
            ACTIVE_COMMANDS.remove(command);
        }

        command.file.delete();
    }

    /**
     * Callback commands don't count: a repeating check holds one for as long as it repeats.
     */
    static boolean hasActiveCommand() {
        synchronized (ACTIVE_COMMANDS) {
            for (CommandInfo command : ACTIVE_COMMANDS) {
                if (TYPE_CALLBACK != command.type) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return the pid that the previous run left in pidDirPath, or null
     */
    static String getPrevPid(String pidDirPath) {
        final String[] names = new File(pidDirPath).list();

        if ((null == names) || (0 == names.length)) {
            return null;
        }

        return names[0];
    }

    private static CommandInfo create(int commandID, int type, String commandHistoryPath) {
        final File dir = new File(commandHistoryPath);
        dir.mkdirs();

        synchronized (ACTIVE_COMMANDS) {
            final File file = new File(dir, commandID + "_" + type + "_" + Process.myPid() + "_" + (sequence++) + SUFFIX);

            try {
                if (!file.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }

            final CommandInfo command = new CommandInfo(commandID, type, file);
            ACTIVE_COMMANDS.add(command);
            return command;
        }
    }
}
