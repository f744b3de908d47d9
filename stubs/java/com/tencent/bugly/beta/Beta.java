// Stand-in for Bugly's Beta (com.tencent.bugly.beta), an app-update service that is not rebuilt. The served
// crashreport_upgrade 1.4.2 holds Beta, but its classes fail the JVM's bytecode verifier (VerifyError), so the
// host cannot load them; and there is no update server to ask, so a check finds nothing and shows nothing.
package com.tencent.bugly.beta;

public class Beta {
    /** The toast text for "no newer version"; this stand-in never reaches an answer to show it for. */
    public static String strToastYourAreTheLatestVersion;

    public static void checkUpgrade() {
    }
}
