package com.mellavik.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's host: starts the app under Robolectric as a phone does (the Application, then the
 * launcher activity from the manifest, with the main looper running) and then reads a person's
 * actions from standard input, one a line:
 * <pre>
 *   tap TEXT-OR-ID        hold TEXT-OR-ID           type ID-OR-HINT TEXT      back      refresh      scroll
 *   choose TEXT           wait [MILLIS]             screen    quit      picture FILE
 * </pre>
 * After each it prints the current screen and writes a PNG screenshot into target/screens.
 * Run it through {@link #main} (the README's start command); surefire does not take it for a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("screens", "target/screens"));
        Phone phone = new Phone().launch();
        report(phone, shots);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!phone.closed() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] p = line.split("\\s+", 2);
            String arg = p.length > 1 ? p[1] : "";
            try {
                switch (p[0]) {
                    case "tap":
                    case "choose":
                        phone.tap(arg);
                        break;
                    case "hold":
                        phone.hold(arg);
                        break;
                    case "type": {
                        String[] f = arg.split("\\s+", 2);
                        phone.type(f[0], f.length > 1 ? f[1] : "");
                        break;
                    }
                    case "back":
                        phone.back();
                        break;
                    case "refresh":
                        phone.refresh();
                        break;
                    case "scroll":
                        phone.scroll();
                        break;
                    case "wait":
                        phone.settle(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                        break;
                    case "screen":
                        break;
                    case "picture": { // a picture saved on the phone, where its gallery looks
                        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                        dir.mkdirs();
                        File from = new File(arg);
                        java.nio.file.Files.copy(from.toPath(), new File(dir, from.getName()).toPath(),
                                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        break;
                    }
                    case "quit":
                        return;
                    default:
                        System.out.println("(unknown action: " + p[0] + ")");
                        continue;
                }
            } catch (RuntimeException | java.io.IOException e) {
                System.out.println("(" + e.getMessage() + ")");
            }
            report(phone, shots);
        }
        if (phone.closed()) System.out.println("(the app has closed)");
    }

    private static void report(Phone phone, File shots) {
        System.out.print(phone.screen());
        File f = phone.screenshot(shots);
        if (f != null) System.out.println("  screenshot: " + f.getPath());
        System.out.flush();
    }
}
