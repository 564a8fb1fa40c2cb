/*
 * Base activity that sets the app language. attachBaseContext runs before the activity uses its
 * context and wraps that context through MyContextWrapper with a locale read from user
 * preferences, so every subclass gets it.
 */
package com.norlanex.retailerengagement.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.utils.MyContextWrapper
import java.util.Locale

open class ParentActivity :AppCompatActivity(){

    override fun attachBaseContext(newBase: Context) {
        var  locale : Locale

        // "en" in any letter case selects English; any other stored value, including other
        // language codes, falls back to Simplified Chinese.
        if (UserPreferences.getPreferences().getSelectedLanguage(newBase).equals("en",true)){
            locale= Locale.ENGLISH
        }
        else{
            locale= Locale.SIMPLIFIED_CHINESE
        }
        super.attachBaseContext(MyContextWrapper.wrap(newBase,locale))
    }
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
