package unnamed;

import java.util.List;

// Stand-in for the store billing library's parameters of a purchase flow.
public class PurchaseFlowParams {
	public List<ProductParams> productParams;

	public static PurchaseFlowParams newBuilder() { return new PurchaseFlowParams(); }

	public PurchaseFlowParams setProductParams(List<ProductParams> productParams) { this.productParams = productParams; return this; }

	public PurchaseFlowParams build() { return this; }

	// The product to buy and, for a subscription, the offer taken.
	public static class ProductParams {
		public ProductInfo product;
		public String offerToken;

		public static ProductParams newBuilder() { return new ProductParams(); }

		public ProductParams setProduct(ProductInfo product) { this.product = product; return this; }

		public ProductParams setOfferToken(String offerToken) { this.offerToken = offerToken; return this; }

		public ProductParams build() { return this; }
	}
}
