/*
 * Declares the calls an implementation must provide, covering logout and config, logs, ads, push,
 * location, payment and purchase flows, analytics events, sharing, sensors and the photo album.
 * Only four methods return a value (checkCanLogout, getConfigKeys, getPhoneNotchInfo,
 * getPhoneMessages); every other one is void. The set...Listener methods take no parameters, so no
 * listener object crosses this interface. Structured data such as jsonParam, paramMap,
 * productsJson and rawData travels as plain strings. Several calls exist as overloads, and three
 * are marked deprecated.
 */
package com.braletor.unityCall;

public interface IUnityCall {
    boolean checkCanLogout();

    String getConfigKeys();

    void logout();

    void operateFinal(int type, String info);

    void postCrashLog(String logContent);

    void postErrorLog(String errorType);

    void queryOrder(String orderId);

    void restartApp();

    void initPush();

    void setPushListener();

    void getFriendList();

    void initAd();

    void fetchAd(String adRequest);

    void showAd(String adRequest);

    void closeAd(String adSlot);

    /**
     * Thirteen positional parameters, many of them ints; callers must keep this exact order, since
     * swapping two ints still compiles.
     */
    void alterCurrency(int operationType, String currencyName, String currencyId, int currencyAmount, String reason,
            int changeAmount, int currencyType, int playerLevel, int gain, int loss, String timestamp, int balance, String extra);

    void adCustomizeEvent(int category);

    /**
     * Overload of the category-only form above that adds a jsonParam string.
     */
    void adCustomizeEvent(int category, String jsonParam);

    void accountAuthToGameTime();

    void initPay(int screenOrientation, String currency, int payType, String serverId, String roleName);

    /**
     * Twelve positional parameters mixing ints and booleans; swapping two adjacent booleans or
     * ints compiles without error, so argument order must be checked by hand.
     */
    void startLocation(int interval, boolean enableHighAccuracy, int maxAge, int timeout, boolean enableNetwork, boolean enableGPS, boolean enablePassive, int locationMode,
            boolean enableFallback, boolean enableDeviceSensors, boolean enableSatellite, int altitude);

    void stopLocation();

    void commonPayVerify(String orderId);

    void renewPostCommonPayVerify(String originalOrderId);

    void goToWeb(String url, int requestCode);

    /**
     * Deprecated; the overload above also takes an int requestCode.
     */
    @Deprecated
    void goToWeb(String url);

    void loginThirdAccount(String loginType);

    void setThirdLoginListener();

    String getPhoneNotchInfo();

    void gotoMarket();

    String getPhoneMessages();

    /**
     * Despite the get prefix this returns nothing; the screenshot path is passed in rather than
     * read out.
     */
    void getCaptureCompleted(String screenshotPath);

    void startVibrate(long duration);

    void startGravitySensor();

    void startGyroscopeSensor();

    void setSensorListener();

    void customizeEvent(int category);

    void customizeEvent(int category, String jsonParam);

    /**
     * Unlike customizeEvent there is no category-only overload here, so a jsonParam is always
     * required.
     */
    void customizeEventToALiYun(int category, String jsonParam);

    void stepStart(int stepId, String stepName, int stepType);

    void stepEnd(int stepId, String stepName, int stepType);

    void taskStart(int taskId, String taskName, int taskType, int taskLevel, int taskState);

    void taskProcessing(int taskId, String taskName, int taskType, int taskLevel, int taskState, int progress);

    void taskFinish(int taskId, String taskName, int taskType, int taskLevel, int taskState);

    void setFloatViewLocation(int newLocation);

    /**
     * Overload taking leftX, topY and centerY instead of the single newLocation int; the argument
     * count selects which form runs.
     */
    void setFloatViewLocation(int leftX, int topY, int centerY);

    void setCreateOrderListener();

    /**
     * payRequest, paySuccess, payFail and payCancel share this identical eleven-parameter list, so
     * one set of fields can be forwarded to whichever outcome applies.
     */
    void payRequest(int statusCode, String currencyName, int currencyAmount, int currencyType, int payType, String paramMap, int channelType, String payChannel, String orderId,
            String rawData, int resultCode);

    void paySuccess(int statusCode, String currencyName, int currencyAmount, int currencyType, int payType, String paramMap, int channelType, String payChannel, String orderId,
            String rawData, int resultCode);

    void payFail(int statusCode, String currencyName, int currencyAmount, int currencyType, int payType, String paramMap, int channelType, String payChannel, String orderId,
            String rawData, int resultCode);

    void payCancel(int statusCode, String currencyName, int currencyAmount, int currencyType, int payType, String paramMap, int channelType, String payChannel, String orderId,
            String rawData, int resultCode);

    /**
     * roleRegister and roleLogin take the same twelve parameters in the same order, with the
     * timestamp and createTime as int.
     */
    void roleRegister(int gameTimeStamp, String roleName, String serverId, int roleLevel, int vipLevel, int power, int gold, int diamond, int createTime,
            int status, String extra, int gameId);

    void roleLogin(int gameTimeStamp, String roleName, String serverId, int roleLevel, int vipLevel, int power, int gold, int diamond, int createTime,
            int status, String extra, int gameId);

    void logPurchasedEvent(String transactionId, int score, String description, String coCode, String entryType, double amount);

    void logAchievedLevelEvent(String eventData);

    void logCreateGroupEvent(String eventData, String eventParams, String eventTitle, String eventCategory);

    void logJoinGroupEvent(String eventData, String eventParams, String eventTitle);

    void logCompletedTutorialEvent(String eventData, boolean tutorialStatus);

    /**
     * Fourteen parameters; launchPurchase below has an overload with exactly this list.
     */
    void launchPay(String transactionId, String productName, String productId, int amount, String currency, int quantity, String extraData, String appVersion, String appName, int packId,
            int clientChannel, int status, String clientId, String statusParam);

    /**
     * Deprecated form lacking status and statusParam; the fourteen-parameter launchPay above
     * carries both.
     */
    @Deprecated
    void launchPay(String transactionId, String productName, String productId, int amount, String currency, int quantity, String extraData, String appVersion, String appName, int packId,
            int clientChannel, String clientId);

    /**
     * Takes all product data as one JSON string instead of the separate fields of the next
     * overload.
     */
    void launchPurchase(String productsJson);

    void launchPurchase(String transactionId, String productName, String productId, int amount, String currency, int quantity, String extraData, String appVersion, String appName, int packId,
            int clientChannel, int status, String clientId, String statusParam);

    /**
     * Deprecated; compared with launchPay it has no appName or statusParam.
     */
    @Deprecated
    void showPay(String transactionId, String productName, String productId, int amount, String currency, int quantity, String extraData, String appVersion, int packId,
            int clientChannel, int status, String clientId);

    void setObtainSignListener();

    void obtainSign(String token, String xdplat);

    void setOnShareListener();

    void share(int shareType, String title, String content, String url, String subject, String orderId, String productId, String userId);

    void facebookShare(String title);

    /**
     * Overload adding a second string after the title.
     */
    void facebookShare(String title, String additionalContent);

    void twitterShare(String title, String content, String imageUrl);

    void googleShare(String content, String quote, String orderId);

    void initMap();

    void setLoginListener();

    void setLoaderListener();

    void showLogin();

    void showPermissions();

    void setPayListener();

    void setPhotoAlbumListener();

    /**
     * Three overloads exist: (boolean, int), (int, int) and no arguments; Java picks one by
     * argument types, so passing two ints selects cropStartY and cropEndX.
     */
    void jumpPhotoAlbum(boolean allowTilt, int cropStartX);

    void jumpPhotoAlbum(int cropStartY, int cropEndX);

    void jumpPhotoAlbum();
}
