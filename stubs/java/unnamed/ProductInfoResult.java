package unnamed;

import java.util.List;

// Stand-in for the store billing library's answer to a product query.
public class ProductInfoResult {
	public final List<ProductInfo> products;

	public ProductInfoResult(List<ProductInfo> products) { this.products = products; }

	public List<ProductInfo> getProducts() { return products; }
}
