/*
 * Holds a coupon row's text views so CoupounsCodeAdapter can reuse them.
 */
package com.albenia.carbuddy.Modules.bimal.BookService.coupons;

import android.widget.TextView;

class Holder {
    TextView coupons_title,coupons_desc,coupons_price;
}
