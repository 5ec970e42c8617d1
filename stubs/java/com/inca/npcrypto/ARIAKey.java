// Stand-in for the ARIA key holder of the native crypto engine's library (not to be had here): the key and IV it hands back.
package com.inca.npcrypto;

public class ARIAKey {
	public byte[] _key;
	public byte[] _iv;
}
