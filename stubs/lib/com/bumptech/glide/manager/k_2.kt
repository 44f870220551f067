// Glide's public SupportRequestManagerFragment under its R8 name.
package com.bumptech.glide.manager

typealias k_2 = SupportRequestManagerFragment
