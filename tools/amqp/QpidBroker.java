// Starts the AMQP 0-9-1 broker (Apache Qpid Broker-J, embedded) for the taxi's live location,
// written for this project. Run with the JDK's single-file launcher on the class path that
// tools/amqp/pom.xml resolves: java -cp <that> QpidBroker.java <port> <user> <password> <work dir>.
// A memory store, one user (PLAIN without TLS, as the app's client logs in); it prints "ready" once
// it listens and ends when its standard input closes (the JVM that started it went).
import org.apache.qpid.server.SystemLauncher;
import org.apache.qpid.server.model.SystemConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class QpidBroker {
    public static void main(String[] args) throws Exception {
        String port = args[0], user = args[1], password = args[2];
        Path work = Paths.get(args[3]).toAbsolutePath();
        Files.createDirectories(work);
        Path config = work.resolve("config.json");
        Files.write(config, ("{\"name\": \"buxi\", \"modelVersion\": \"9.0\","
                + " \"authenticationproviders\": [{\"name\": \"plain\", \"type\": \"Plain\", \"secureOnlyMechanisms\": [],"
                + "   \"users\": [{\"name\": \"" + user + "\", \"type\": \"managed\", \"password\": \"" + password + "\"}]}],"
                + " \"ports\": [{\"name\": \"AMQP\", \"port\": " + port + ", \"bindingAddress\": \"127.0.0.1\", \"authenticationProvider\": \"plain\","
                + "   \"protocols\": [\"AMQP_0_9_1\"], \"virtualhostaliases\": [{\"name\": \"defaultAlias\", \"type\": \"defaultAlias\"}]}],"
                + " \"virtualhostnodes\": [{\"name\": \"default\", \"type\": \"Memory\", \"defaultVirtualHostNode\": \"true\","
                + "   \"virtualHostInitialConfiguration\": \"{\\\"type\\\": \\\"Memory\\\"}\"}]}").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(SystemConfig.TYPE, "Memory");
        attributes.put(SystemConfig.INITIAL_CONFIGURATION_LOCATION, config.toUri().toString());
        attributes.put(SystemConfig.STARTUP_LOGGED_TO_SYSTEM_OUT, false);
        attributes.put(SystemConfig.CONTEXT, Map.of("qpid.work_dir", work.toString(), "qpid.home_dir", work.toString()));
        SystemLauncher launcher = new SystemLauncher();
        launcher.startup(attributes);
        System.out.println("ready");
        System.out.flush();
        while (System.in.read() != -1) {
            // Runs until the starter's end closes the pipe.
        }
        launcher.shutdown();
    }
}
