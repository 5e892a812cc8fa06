/*
 * Subclass of CommonPurchase that answers true to isJinke and supplies three permissions, storage
 * read/write and phone state, while leaving SDK initialization entirely to the parent.
 */
package com.braletor.bill;

import android.Manifest;
import android.app.Activity;

import com.braletor.lib_billing.common.CommonPurchase;

public class BlackPurchaseManager extends CommonPurchase {

	@Override
	public void initSdk(Activity activity) {
		super.initSdk(activity);

	}

	@Override
	public boolean isJinke() {
		return true;
	}

	private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
	};

	@Override
	public String[] getPermissions() {
		return permissions;
	}

}
