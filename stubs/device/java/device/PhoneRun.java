// Stand-in for the phone: the start command's runner. Starts the app under Robolectric and carries out the
// steps, one a line, from the file named by -Ddevice.steps (or standard input), printing the screen after each.
package device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneRun {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("device.steps", args[0]);
        org.junit.runner.Result r = new JUnitCore().run(PhoneRun.class);
        for (Failure f : r.getFailures()) System.out.println("error: " + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.waitNet();
        System.out.println(phone.screen());
        String file = System.getProperty("device.steps", "-");
        try (BufferedReader in = new BufferedReader(file.equals("-") ? new InputStreamReader(System.in, "UTF-8") : new FileReader(file, java.nio.charset.StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] w = line.split("\\s+", 3);
                String arg = line.substring(w[0].length()).trim();
                try {
                    switch (w[0]) {
                        case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "click": phone.click(arg); break;
                        case "item": phone.item(w[1], Integer.parseInt(w[2]), false); break;
                        case "longitem": phone.item(w[1], Integer.parseInt(w[2]), true); break;
                        case "back": phone.back(); break;
                        case "enter": phone.enter(); break;
                        case "longclick": phone.longClick(arg); break;
                        case "tap": { String[] a = arg.split("\\s+"); phone.swipe(a[0], Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[1]), Float.parseFloat(a[2])); break; }
                        case "swipe": { String[] a = arg.split("\\s+"); phone.swipe(a[0], Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break; }
                        case "grant": phone.permission(true); break;
                        case "deny": phone.permission(false); break;
                        case "camera": phone.camera(arg); break;
                        case "pick": phone.pick(arg); break;
                        case "time": phone.time(arg); break;
                        case "wait": phone.waitNet(); if (w.length > 1) phone.idle(Integer.parseInt(w[1])); break;
                        case "show": break;
                        case "shot": phone.shot(arg); System.out.println("saved " + arg); break;
                        default: System.out.println("steps: type ID TEXT | click ID[#N]|TEXT | item ID N | longitem ID N | longclick ID|TEXT | tap ID X Y | swipe ID X1 Y1 X2 Y2 (fractions of the view) | back | enter | grant | deny | camera FILE | pick FILE | time yyyy-MM-dd HH:mm | wait [SECONDS] | show | shot FILE.png");
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                phone.waitNet();
                System.out.println(phone.screen());
            }
        }
    }
}
