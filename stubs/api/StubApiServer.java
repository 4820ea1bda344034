/*
 * Stand-in for the app's API server, on loopback: it prints and records each POST it gets (path
 * and body) and answers 200. Run: java -cp target/classes api.StubApiServer PORT
 */
package api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.sun.net.httpserver.HttpServer;

public class StubApiServer {
	
	/** the POSTs received, each as "path body" */
	public final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
	private final HttpServer server;
	
	public StubApiServer(int pPort) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pPort), 0);
		this.server.createContext("/", pExchange -> {
			String post = pExchange.getRequestURI().getPath() + " " + new String(pExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(post);
			this.posts.add(post);
			pExchange.sendResponseHeaders(200, -1);
			pExchange.close();
		});
		this.server.start();
	}
	
	
	/**
	 * @return the URL to point the app at
	 */
	public String getUrl() {
		return "http://localhost:" + this.server.getAddress().getPort();
	}
	
	
	public void stop() {
		this.server.stop(0);
	}
	
	
	public static void main(String[] pArgs) throws IOException {
		new StubApiServer(Integer.parseInt(pArgs[0]));
	}
}
