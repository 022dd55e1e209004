package unnamed;

// Stand-in for the store billing library's request naming the purchase token to act on.
public class ConsumeRequest {
	public String token;

	public static ConsumeRequest newBuilder() { return new ConsumeRequest(); }

	public ConsumeRequest setToken(String token) { this.token = token; return this; }

	public ConsumeRequest build() { return this; }
}
