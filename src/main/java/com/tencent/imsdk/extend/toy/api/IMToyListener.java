/*
 * Callback interface with one method per ExtendToyManager screen or request. Five methods receive
 * a plain IMResult, while the notice, both banner and friend callbacks get their own result types.
 */
package com.tencent.imsdk.extend.toy.api;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyBannerResult;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyFriend;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyNoticeCloseResult;

/**
 * Receives the outcome of each ExtendToyManager screen and request.
 */
public interface IMToyListener {
    void OnShowDataBackupCallback(IMResult ret);

    void OnShowDataRestoreCallback(IMResult ret);

    void OnShowTermsOfAgreeCallback(IMResult ret);

    void OnShowSettlementFundCallback(IMResult ret);

    void OnShowPlateActionPerformedCallback(IMResult ret);

    void OnShowNoticeCallback(IMExtendToyNoticeCloseResult ret);

    void OnShowEndingBannerCallback(IMExtendToyBannerResult ret);

    void OnShowBannerCallback(IMExtendToyBannerResult ret);

    /**
     * Each getFriends page arrives here as an IMExtendToyFriend, which carries friends, invites
     * and a hasNext flag.
     */
    void OnGetFriendsCallback(IMExtendToyFriend ret);
}
