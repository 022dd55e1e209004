package unnamed;

// Stand-in for the store billing library's request naming the purchase token to act on.
public class AcknowledgeRequest {
	public String token;

	public static AcknowledgeRequest newBuilder() { return new AcknowledgeRequest(); }

	public AcknowledgeRequest setToken(String token) { this.token = token; return this; }

	public AcknowledgeRequest build() { return this; }
}
