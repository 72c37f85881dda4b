package cz.lantemex.otherkosmos.physics.robot;

import cz.lantemex.otherkosmos.robotapi.commands.RobotProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;

import jdk.jshell.EvalException;
import jdk.jshell.JShell;
import jdk.jshell.Snippet;
import jdk.jshell.SnippetEvent;
import jdk.jshell.SourceCodeAnalysis;

/**
 * Runs a robot's script: Java statements and declarations, evaluated one after another by JShell
 * on a thread of their own, with 004_commands on the class path, its package imported and
 * {@code robot}, a RobotProxy bound to this robot, at hand. What the script prints goes to the
 * robot's output; a compile error or an exception stops the script and puts the robot into its
 * error state.
 */
public class ScriptRuntime {
    /**
     * This is the current script's thread; a new one starts only after this one has ended.
     */
    private Thread running;

    /**
     * Returns at once; a call while the robot's previous script still runs is ignored.
     */
    public synchronized void runScript(Robot robot, String script) {
        if (running != null && running.isAlive()) {
            return;
        }
        running = new Thread(() -> run(robot, script), "Script of " + robot.getName());
        // As a daemon, a script that never ends does not keep the JVM from exiting.
        running.setDaemon(true);
        running.start();
    }

    private void run(Robot robot, String script) {
        // The previous run's output is cleared before anything new is printed.
        robot.resetOutput();
        // Autoflush pushes each printed line to the robot at once, and flush skips an empty
        // buffer, so no empty output is added.
        PrintStream out = new PrintStream(new ByteArrayOutputStream() {
            @Override
            public synchronized void flush() {
                if (size() > 0) {
                    robot.addOutput(toString(StandardCharsets.UTF_8));
                    reset();
                }
            }
        }, true, StandardCharsets.UTF_8);
        try (JShell shell = JShell.builder().out(out).err(out).build()) {
            // The location holding RobotProxy goes on the shell's class path, so the script can
            // use the commands package.
            shell.addToClasspath(Path.of(RobotProxy.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString());
            // Backslashes and quotes are escaped so the name stays one Java string literal, e.g.
            // My "bot" becomes My \"bot\".
            String name = robot.getName().replace("\\", "\\\\").replace("\"", "\\\"");
            boolean ok = eval(shell, out, "import cz.lantemex.otherkosmos.robotapi.commands.*;")
                    && eval(shell, out, "RobotProxy robot = new RobotProxy(\"" + name + "\");");
            SourceCodeAnalysis analysis = shell.sourceCodeAnalysis();
            String rest = script;
            // Snippets are run one at a time, stopping at the first failure or when only
            // whitespace is left.
            while (ok && !rest.isBlank()) {
                SourceCodeAnalysis.CompletionInfo info = analysis.analyzeCompletion(rest);
                // An unfinished snippet is evaluated as it is, so its compile error is reported.
                boolean complete = info.completeness().isComplete();
                ok = eval(shell, out, complete ? info.source() : rest);
                // After an unfinished snippet nothing is left to run.
                rest = complete ? info.remaining() : "";
            }
            // This pushes out text printed without a trailing newline, before the error state is
            // set.
            out.flush();
            if (!ok) {
                robot.setErrorState(true);
            }
        } catch (Exception e) {
            // This also catches a failure to build the shell or to turn the code source location
            // into a path.
            out.println(e);
            robot.setErrorState(true);
        }
    }

    /**
     * Errors go to the script's output, after what the script printed before them.
     *
     * @return false when the snippet did not compile or threw
     */
    private boolean eval(JShell shell, PrintStream out, String source) {
        // One source can yield several events, and the first exception or rejection ends the
        // script.
        for (SnippetEvent event : shell.eval(source)) {
            if (event.exception() != null) {
                Exception e = event.exception();
                // For an exception thrown by the script, EvalException gives the class name the
                // script threw rather than its own.
                String type = e instanceof EvalException evalException ? evalException.getExceptionClassName() : e.getClass().getName();
                out.println(type + ": " + e.getMessage());
                return false;
            }
            // A rejected snippet did not compile, and all its diagnostics are printed in English.
            if (event.status() == Snippet.Status.REJECTED) {
                shell.diagnostics(event.snippet()).forEach(d -> out.println(d.getMessage(Locale.ENGLISH)));
                return false;
            }
        }
        return true;
    }
}
