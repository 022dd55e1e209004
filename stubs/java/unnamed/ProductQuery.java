package unnamed;

import java.util.List;

// Stand-in for the store billing library's query for product details.
public class ProductQuery {
	public final List<Product> products;

	public ProductQuery(List<Product> products) { this.products = products; }

	public static Builder newBuilder() { return new Builder(); }

	public static class Builder {
		public List<Product> products;

		public Builder setProducts(List<Product> products) { this.products = products; return this; }

		public ProductQuery build() { return new ProductQuery(products); }
	}

	// One product asked for: its id and type ("inapp" or "subs").
	public static class Product {
		public String id;
		public String type;

		public static Product newBuilder() { return new Product(); }

		public Product setId(String id) { this.id = id; return this; }

		public Product setType(String type) { this.type = type; return this; }

		public Product build() { return this; }
	}
}
