package unnamed;

// Stand-in for the store billing library's pending-purchase options; it builds itself.
public class PendingPurchaseOptions {
	public boolean enabled;

	public static PendingPurchaseOptions newBuilder() { return new PendingPurchaseOptions(); }

	public PendingPurchaseOptions enable() { enabled = true; return this; }

	public PendingPurchaseOptions build() { return this; }
}
