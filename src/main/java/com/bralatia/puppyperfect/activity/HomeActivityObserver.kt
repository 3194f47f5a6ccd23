/*
 * Adapts a lambda into a LiveData Observer by forwarding each value.
 */
package com.bralatia.puppyperfect.activity

import androidx.lifecycle.Observer

class HomeActivityObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
