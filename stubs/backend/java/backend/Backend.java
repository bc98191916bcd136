// Starts the stand-in for the company backend (backend.Server) in a JVM of its own when nothing
// accepts on 127.0.0.1:443 yet, and stops what it started when this JVM exits.
package backend;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Backend {
    private static Process started;

    public static synchronized void ensureRunning() {
        if (started != null && started.isAlive() || accepts()) return;
        File log = new File(System.getProperty("java.io.tmpdir"), "backend-stand-in.log");
        try {
            ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Dbackend.dir=" + System.getProperty("backend.dir", new File("stubs/backend").getAbsolutePath()),
                    "-Dbackend.ip=" + System.getProperty("backend.ip", "127.0.0.1"),
                    "-cp", System.getProperty("java.class.path"), "backend.Server");
            pb.redirectErrorStream(true).redirectOutput(log);
            Process p = pb.start();
            started = p;
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
                if (accepts()) return;
                if (!p.isAlive()) break;
            }
            p.destroy();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start, see " + log, e);
        }
        throw new IllegalStateException("backend stand-in did not start within 20 s, see " + log);
    }

    private static boolean accepts() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
