// The AMQP 0-9-1 broker on this machine for the taxi's live location, written for this project:
// Apache Qpid Broker-J (tools/amqp) in a JVM of its own, since its Jackson is newer than the app's.
package buxi.server;

import com.rabbitmq.client.BuiltinExchangeType;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * One broker for the JVM, started on first use and ended with it: it listens on 127.0.0.1 at the
 * API server's port + 1, with one user of a fresh password and the topic exchange the driver's
 * side publishes positions to. The class path of tools/amqp/pom.xml is resolved once by Maven into
 * target/amqp-broker.classpath.
 */
public final class AmqpBroker {
    /** The exchange the positions go to, with routing key drivingId.n. */
    public static final String EXCHANGE = "buxi.realtime.location";
    private static final String USER = "buxi";
    private static String address;

    private AmqpBroker() {
    }

    /** host:port:user:pass of the running broker (getApiToken type 2), starting it first if need be. */
    public static synchronized String address(int apiPort) throws IOException {
        if (address == null) {
            String password = UUID.randomUUID().toString().replace("-", "");
            int port = apiPort + 1;
            start(port, password);
            address = "127.0.0.1:" + port + ":" + USER + ":" + password;
            try (Connection connection = connect()) {
                connection.createChannel().exchangeDeclare(EXCHANGE, BuiltinExchangeType.TOPIC, true);
            }
        }
        return address;
    }

    /** A connection as the given user, to the broker already started. */
    public static Connection connect() throws IOException {
        String[] parts = address.split(":");
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(parts[0]);
        factory.setPort(Integer.parseInt(parts[1]));
        factory.setUsername(parts[2]);
        factory.setPassword(parts[3]);
        try {
            return factory.newConnection();
        } catch (java.util.concurrent.TimeoutException e) {
            throw new IOException(e);
        }
    }

    private static void start(int port, String password) throws IOException {
        Path classpath = Paths.get("target/amqp-broker.classpath");
        if (!Files.isRegularFile(classpath)) {
            run(new ProcessBuilder("mvn", "-B", "-q", "-f", "tools/amqp/pom.xml", "dependency:build-classpath",
                    "-Dmdep.outputFile=" + classpath.toAbsolutePath()).inheritIO());
        }
        Process broker = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", new String(Files.readAllBytes(classpath), StandardCharsets.UTF_8).trim(),
                "tools/amqp/QpidBroker.java", String.valueOf(port), USER, password,
                Paths.get("target/amqp-broker").toAbsolutePath().toString())
                .redirectErrorStream(true).start();
        // Its standard input stays open while this JVM lives; the broker ends when it closes.
        BufferedReader out = new BufferedReader(new InputStreamReader(broker.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = out.readLine()) != null; ) {
            System.out.println("[amqp-broker] " + line);
            if (line.equals("ready")) {
                Thread drain = new Thread(() -> out.lines().forEach(l -> System.out.println("[amqp-broker] " + l)), "amqp-broker-log");
                drain.setDaemon(true);
                drain.start();
                return;
            }
        }
        throw new IOException("the AMQP broker did not start");
    }

    private static void run(ProcessBuilder process) throws IOException {
        try {
            if (process.start().waitFor() != 0) throw new IOException("failed: " + process.command());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
