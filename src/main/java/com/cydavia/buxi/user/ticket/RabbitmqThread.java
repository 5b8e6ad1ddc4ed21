/*
 * Subscribes to real-time vehicle location messages for one driving id over RabbitMQ and
 * republishes each message body on the EventBus as a RabbitmqEvent. The constructor connects,
 * declares a queue and binds it. run then registers the consumer, and close later tears down the
 * channel and the connection. The expected order is: construct, then start, then close.
 */
package com.cydavia.buxi.user.ticket;

import android.content.Context;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.user.account.BuxiAccount;
import com.cydavia.buxi.user.common.event.RabbitmqEvent;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

public class RabbitmqThread extends Thread {
    /**
     * Each instance owns its own factory, so the connection settings here do not affect other
     * threads.
     */
    private ConnectionFactory factory = new ConnectionFactory();
    private Connection connection;
    private Channel channel;
    private AMQP.Queue.DeclareOk q;
    private final Context context;
    private String drivingId;

    /**
     * Carries the broker host, port and login that the constructor passes on to connectRabbitmq.
     */
    static class ServerInfo {
        String host;
        int port;
        String id;
        String pass;

        ServerInfo(String host, int port, String id, String pass) {
            this.host = host;
            this.port = port;
            this.id = id;
            this.pass = pass;
        }
    }

    RabbitmqThread(final Context context, ServerInfo info, String drivingId) {
        // init
        this.context = context;
        this.drivingId = drivingId;
        // Connects and declares the queue on the constructing thread, before start(). A failure
        // here is logged and leaves channel and q null, so the consume call in run fails and
        // only prints a stack trace.
        connectRabbitmq(info.host, info.port, info.id, info.pass);
    }

    private void connectRabbitmq(String host, int port, String id, String pass) {
        try {
            LogUtil.e("DEV_DEBUG", "HOST : "+host);
            LogUtil.e("DEV_DEBUG", "PORT : "+port);
            LogUtil.e("DEV_DEBUG", "NAME : "+id);
            LogUtil.e("DEV_DEBUG", "DRIVING ID : "+drivingId);
            LogUtil.e("DEV_DEBUG", "USER ID : "+BuxiAccount.getUserId(context));
            // With automatic recovery, the RabbitMQ client reconnects after a network failure and
            // restores its channels, queues, bindings and consumers.
            factory.setAutomaticRecoveryEnabled(true);
            factory.setHost(host);
            factory.setPort(port);
            factory.setUsername(id);
            factory.setPassword(pass);
            connection = factory.newConnection();
            channel = connection.createChannel();
            channel.basicQos(1);

            // 차량 실시간 위치 정보를 받는 큐의 BindingKey는 driving id 로 설정된다.
            q = channel.queueDeclare("buxi.realtime.location." + drivingId + "." + BuxiAccount.getUserId(context), true, false, true, null);

            // Queue와 Exchange, BindingKey를 Bind 한다.
            channel.queueBind(q.getQueue(), "buxi.realtime.location", drivingId + ".*", null);

        } catch (Exception e) {
            LogUtil.e("DEV_DEBUG", "RABBITMQ CONNECT FAILED", e);
        }
    }

    private void startConsuming() {
        try {
            // With autoAck set to true, the broker counts a message as handled as soon as it is
            // delivered, so a message whose handler throws is not sent again. The handler runs on
            // the client library's dispatch threads, not on this thread.
            channel.basicConsume(q.getQueue(), true, new DefaultConsumer(channel) {
                @Override
                public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                    super.handleDelivery(consumerTag, envelope, properties, body);
                    // Decodes the body as UTF-8 and posts it from the dispatch thread, so
                    // subscribers need to switch threads themselves if they touch views.
                    EventBus.getDefault().post(new RabbitmqEvent(new String(body, StandardCharsets.UTF_8)));
                    LogUtil.e("DEV_DEBUG", "vehicleLocation : "+new String(body, StandardCharsets.UTF_8));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Returns as soon as the consumer is registered, so the thread finishes quickly while
        // deliveries keep arriving through the library.
        startConsuming();
    }

    public void close() {

        // Keeps the blocking close calls off the caller's thread. The channel is closed before its
        // connection, and each close has its own try, so the connection is still closed when the
        // channel close fails. If the connection was never made, the null reference is caught and
        // printed.
        new Thread(() -> {
            try {
                channel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        synchronized (this) {
            this.interrupt();
        }
    }
}
