/*
 * Holds constants used across the app: dialogue counts, intent and bundle keys, wallet, payment
 * and gateway names, and OAuth settings grouped per service. Two helpers turn a ride category code
 * into a display label. The nested classes only group constants and carry no behaviour.
 */
package com.pelralix.services.utils;

public class Constants {
    public static final int DIALOGUE_DEFAULT_UNLOCK_COUNT = 25;

    public static final int TOTAL_DIALOGUE_COUNT = 184;

    /**
     * Matches the code against a fixed list, ignoring case, and returns its label; for example,
     * "PRIME_SUV" gives "Prime SUV". A null category throws NullPointerException.
     */
    public static String getOLACategory(String category) {
        if (category.equalsIgnoreCase("micro")) {
            return "Micro";
        }

        if (category.equalsIgnoreCase("mini")) {
            return "Mini";
        }

        // The check ignores case like the others, so "sedan" matches too.
        if (category.equalsIgnoreCase("Sedan")) {
            return "Sedan";
        }

        if (category.equalsIgnoreCase("prime")) {
            return "Prime";
        }

        if (category.equalsIgnoreCase("share")) {
            return "Share";
        }

        if (category.equalsIgnoreCase("auto")) {
            return "Auto";
        }

        if (category.equalsIgnoreCase("lux")) {
            return "Luxury sedan";
        }

        if (category.equalsIgnoreCase("prime_play")) {
            return "Prime Play";
        }

        if (category.equalsIgnoreCase("prime_suv")) {
            return "Prime SUV";
        }

        // Any unlisted code is returned with each hyphen turned into a space, so "foo-bar" gives
        // "foo bar".
        return category.replace("-", " ");
    }

    public static class UBER {
        public static final String CLIENT_ID = "YOUR_UBER_CLIENT_ID";
        public static final String REDIRECT_URL = "https://localhost.com";
        public static final String LOGIN_URL = "https://login.uber.com/oauth/v2/authorize";
        public static final String CLIENT_SECRET = "YOUR_UBER_CLIENT_SECRET";
        public static final String SERVER_TOKEN = "YOUR_UBER_SERVER_TOKEN";
        /**
         * Scopes are space-separated in one string, the form OAuth 2.0 uses for its scope
         * parameter.
         */
        public static final String SCOPES = "profile history_lite history request";
    }

    /**
     * Gives the same result as getOLACategory for every input, because its checks and fallback are
     * identical. The two must be edited separately to stay in step.
     */
    public static String getOLACabLogo(String category) {
        if (category.equalsIgnoreCase("micro")) {
            return "Micro";
        }

        if (category.equalsIgnoreCase("mini")) {
            return "Mini";
        }

        if (category.equalsIgnoreCase("Sedan")) {
            return "Sedan";
        }

        if (category.equalsIgnoreCase("prime")) {
            return "Prime";
        }

        if (category.equalsIgnoreCase("share")) {
            return "Share";
        }

        if (category.equalsIgnoreCase("auto")) {
            return "Auto";
        }

        if (category.equalsIgnoreCase("lux")) {
            return "Luxury sedan";
        }

        if (category.equalsIgnoreCase("prime_play")) {
            return "Prime Play";
        }

        if (category.equalsIgnoreCase("prime_suv")) {
            return "Prime SUV";
        }

        return category.replace("-", " ");
    }

    /**
     * These inner, non-static classes can hold static fields only because each field is a
     * compile-time constant String.
     */
    public class Wallet {
        public static final String WALLET_PAYPAL = "PayPal";
        public static final String WALLET_ANDROIDPAY = "AndroidPay";
    }

    public class Payment {
        public static final String PAYMENT_SUCCESS = "success";
        public static final String PAYMENT_FAILED = "failed";
        public static final String PAYMENT_CANCELLED = "cancelled";
    }

    public class PaymentGateway {
        public static final String PAYMENT_GATEWAY_STRIPE = "Stripe";
    }

    public static class KEY {

        public static final String EXTRA_MASKED_WALLET = "extra_masked_wallet";

        /**
         * Unlike its neighbours, DATA is not final, so any code can reassign it while the app
         * runs.
         */
        public static String DATA = "data";

        public static final String STICKER_URL = "sticker_url";

        public static final String IS_FROM_MESSENGER = "is_from_messenger";

        public static final String PACKAGE_NAME = "package_name";

        public static final String FRAGMENT_CLASS_NAME = "fragment_class";

        public static final String TOKEN = "token";

        public static final String YOUTUBE_DETAIL = "YOUR_YOUTUBE_API_KEY_PART_1";

        public static final String YOUTUBE_DETAIL_PART_2 = "YOUR_YOUTUBE_API_KEY_PART_2";

        public static final String YOUTUBE_DETAIL_PART_3 = "YOUR_YOUTUBE_API_KEY_PART_3";

        public static final String TOOLBAR_TITLE = "toolbar_title";

        public static final String FIREBASE_WEB_KEY = "YOUR_FIREBASE_WEB_KEY";

        public static final String TEST_FAIRY_APP_TOKEN = "YOUR_TEST_FAIRY_APP_TOKEN";

    }

    public static class OLA {
        /**
         * Space-separated, like the other scope string.
         */
        public static final String SCOPES = "profile booking";

        /**
         * Booking states in declared order. ordinal() follows this order, so inserting a constant
         * shifts the ordinals of every later one.
         */
        public enum BookingStatus {
            ALLOTMENT_PENDING,
            CALL_DRIVER,
            CLIENT_LOCATED,
            IN_PROGRESS,
            COMPLETED,
            BOOKING_CANCELLED,
            ALLOTMENT_FAILED;
        }

        public class Prod {
            /**
             * response_type=token asks for the OAuth implicit flow, which returns the token in the
             * redirect rather than an authorization code.
             */
            public static final String LOGIN_URL = "https://devapi.olacabs.com/oauth2/authorize?response_type=token";

            public static final String REDIRECT_URL = "http://localhost";

            public static final String CLIENT_ID = "YOUR_OLA_CLIENT_ID";
            public static final String CLIENT_SECRET = "YOUR_OLA_CLIENT_SECRET";
            public static final String X_APP_TOKEN = "YOUR_OLA_APP_TOKEN";

        }

        public class Key {

            public static final String BOOKING_ID = "booking_id";
        }
    }
}
