/*
 * Four public string fields with no logic; each stays null until assigned.
 */
package app.ui.support;

public class SessionInfo {
    public String valueB;
    public String valueC;
    public String valueA;
    public String valueD;
}
