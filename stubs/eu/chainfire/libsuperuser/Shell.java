/*
 * Stand-in for libsuperuser, the root-shell library that the startup manager calls (no registry here
 * serves it): Shell.SU.run runs a command in a root shell ("su") and returns its output.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Shell {

    public static class SU {

        /** The command's output lines, or null when no root shell can be started or the command fails. */
        public static List<String> run(String command) {
            try {
                Process su = new ProcessBuilder("su").redirectErrorStream(true).start();
                OutputStream in = su.getOutputStream();
                in.write((command + "\nexit\n").getBytes("UTF-8"));
                in.close();
                List<String> lines = new ArrayList<>();
                BufferedReader out = new BufferedReader(new InputStreamReader(su.getInputStream(), "UTF-8"));
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    lines.add(line);
                }
                return su.waitFor() == 0 ? lines : null;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
