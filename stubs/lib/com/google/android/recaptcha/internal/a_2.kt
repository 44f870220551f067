// Stand-in for the outlined CachePolicy.readEnabled check R8 placed here.
package com.google.android.recaptcha.internal

import requests.CachePolicy

class a_2 {
    companion object {
        fun c(policy: CachePolicy) = policy.readEnabled
    }
}
