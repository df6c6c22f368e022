package com.torvevia.quyhe.base

import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

/**
 * Finds the binding class given as the first type argument of base in the superclass chain of
 * clazz and calls its static inflate method with the given parameter types.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(
    clazz: Class<*>,
    base: Class<*>,
    vararg parameterTypes: Class<*>,
    invoke: (Method) -> Any?
): VB {
    var type: Class<*> = clazz
    while (type.superclass != base) {
        type = type.superclass
    }
    val bindingClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
    return invoke(bindingClass.getMethod("inflate", *parameterTypes)) as VB
}
