package unnamed;

// Stand-in for the store billing library's purchase query: the product type asked for.
public class PurchaseQuery {
	public String type;

	public static PurchaseQuery newBuilder() { return new PurchaseQuery(); }

	public PurchaseQuery setType(String type) { this.type = type; return this; }

	public PurchaseQuery build() { return this; }
}
