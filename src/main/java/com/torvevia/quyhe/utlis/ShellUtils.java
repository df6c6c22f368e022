/*
 * Starts sh, or su when root is requested, writes the command and an exit line to its stdin, and
 * closes it. It then reads standard output on the calling thread while a FutureTask reads standard
 * error on a second thread. Finally it waits for the exit code. readAll drains a stream to its end
 * and joins its lines.
 */
package com.torvevia.quyhe.utlis;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs one shell command, through su when root is asked for, and collects its exit code and
 * output.
 */
public class ShellUtils {

    /**
     * result is the exit code, or -1 when the shell could not be run; successMsg and errorMsg hold
     * the standard output and error lines joined with newlines, never null.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static CommandResult execCmd(String command, boolean isRooted) {
        if (command == null || command.isEmpty()) {
            return new CommandResult(-1, "", "");
        }
        Process process = null;
        try {
            // When su cannot be started, exec throws and the result is -1 with the exception text
            // in errorMsg.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The command is encoded in the platform default charset. The trailing "exit" makes
            // the shell end after the command, so both reads reach end of stream.
            os.write(command.getBytes());
            os.writeBytes("\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            final Process proc = process;
            FutureTask<String> errTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return readAll(new BufferedReader(new InputStreamReader(proc.getErrorStream(), "UTF-8")));
                }
            });
            // Standard error is drained at the same time as standard output, so a process writing
            // much to stderr cannot block on a full pipe.
            new Thread(errTask).start();
            String successMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8")));
            // Blocks until the stderr reader reaches end of stream.
            String errorMsg = errTask.get();
            int result = process.waitFor();
            return new CommandResult(result, successMsg, errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
            return new CommandResult(-1, "", e.toString());
        } finally {
            if (process != null) {
                // Ends the shell process on every path, including when reading failed.
                process.destroy();
            }
        }
    }

    private static String readAll(BufferedReader reader) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // A newline goes only between lines, so "a\nb\n" becomes "a\nb".
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
