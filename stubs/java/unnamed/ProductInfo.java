package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the store billing library's product details: id, type ("inapp" or "subs") and
 * price, as the one-time offer of an in-app product or the one offer of a subscription.
 */
public class ProductInfo {
	public final String id;
	public final String type;
	public final PricingPhase oneTimeOffer;
	public final List<Offer> offers;

	public ProductInfo(String id, String type, String formattedPrice) {
		this.id = id;
		this.type = type;
		PricingPhase price = new PricingPhase(formattedPrice);
		boolean subs = type.equals("subs");
		oneTimeOffer = subs ? null : price;
		offers = subs ? Collections.singletonList(new Offer("offer-" + id, price)) : null;
	}

	public String getId() { return id; }

	public String getType() { return type; }

	public PricingPhase getOneTimePurchaseOfferDetails() { return oneTimeOffer; }

	public List<Offer> getOffers() { return offers; }

	// A subscription offer: the token a purchase flow names, and its pricing phases.
	public static class Offer {
		public final String offerToken;
		public final PricingPhases pricingPhases;

		public Offer(String offerToken, PricingPhase phase) {
			this.offerToken = offerToken;
			pricingPhases = new PricingPhases(Collections.singletonList(phase));
		}

		public String getOfferToken() { return offerToken; }

		public PricingPhases getPricingPhases() { return pricingPhases; }
	}

	public static class PricingPhases {
		public final List<PricingPhase> phases;

		public PricingPhases(List<PricingPhase> phases) { this.phases = phases; }

		public List<PricingPhase> getPhaseList() { return phases; }
	}

	// A price as the store shows it.
	public static class PricingPhase {
		public final String formattedPrice;

		public PricingPhase(String formattedPrice) { this.formattedPrice = formattedPrice; }

		public String getFormattedPrice() { return formattedPrice; }
	}
}
