package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

/**
 * Test helper for PayPal's pages and servers, which can't be reached here: the person approves the
 * payment, and the SDK's payment screen gets the confirmation its confirm page would hand it, with
 * the proof PayPal's server would send for the payment the app asked for.
 */
public final class PayPalApproval {
    public static void approve(PaymentActivity page) throws Exception {
        PayPalPayment payment = page.getIntent().getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        ProofOfPayment proof = new ProofOfPayment("approved", "PAY-" + UUID.randomUUID(),
                Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), payment.toJSONObject().getString("intent"), UUID.randomUUID().toString());
        // The environment is the one the app configured (sandbox or production).
        PayPalConfiguration config = page.getIntent().getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        PaymentConfirmation confirmation = new PaymentConfirmation(config.b(), payment, proof);
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation));
    }
}
