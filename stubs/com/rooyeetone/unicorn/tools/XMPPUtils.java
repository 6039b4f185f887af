/*
 * Stand-in for the Rooyee tools library (not served by any registry): XMPP address helpers.
 */
package com.rooyeetone.unicorn.tools;

public class XMPPUtils {
    /**
     * The name part of a jid ("driver@host/res" gives "driver"); a jid without '@' is all name.
     */
    public static String parseName(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }
}
