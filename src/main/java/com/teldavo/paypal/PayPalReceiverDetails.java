package com.teldavo.paypal;

/**
 * PayPal settings of the app (ThirdPartyVO.initPayPal): mode ("mock", "sandbox" or "live"), payment intent,
 * client ids, receiver e-mail and whether card payments are offered.
 */
public class PayPalReceiverDetails {

    private boolean acceptCardOptionEnable;
    private String paypalMode;
    private String paymentIntent;
    private String productionClientId;
    private String sandboxClientId;
    private String defaultEmailId;

    public void setAcceptCardOptionEnable(boolean acceptCardOptionEnable) {
        this.acceptCardOptionEnable = acceptCardOptionEnable;
    }

    public void setPaypalMode(String paypalMode) {
        this.paypalMode = paypalMode;
    }

    public void setPaymentIntent(String paymentIntent) {
        this.paymentIntent = paymentIntent;
    }

    public void setProductionClientId(String productionClientId) {
        this.productionClientId = productionClientId;
    }

    public void setSandboxClientId(String sandboxClientId) {
        this.sandboxClientId = sandboxClientId;
    }

    public void setDefaultEmailId(String defaultEmailId) {
        this.defaultEmailId = defaultEmailId;
    }
}
