/*
 * A reflection helper that finds which class a subclass supplied for a generic parameter of a base
 * class.
 */
package ru.mibetec.base.ui.base

import java.lang.reflect.ParameterizedType
import java.lang.reflect.TypeVariable

/** The class given as type argument [index] of [base] in [type]'s superclass chain. */
internal fun <T> typeArgument(type: Class<*>, base: Class<*>, index: Int = 0): Class<T> {
    var c: Class<*> = type
    while (true) {
        val generic = c.genericSuperclass
        if (generic is ParameterizedType && generic.rawType == base) {
            val arg = generic.actualTypeArguments[index]
            // A type parameter of an intermediate generic class: read it where that class is extended.
            if (arg is TypeVariable<*>) return typeArgument(type, c, c.typeParameters.indexOf(arg))
            // A parameterized argument such as List<String> yields its raw class, List.
            @Suppress("UNCHECKED_CAST")
            return (if (arg is ParameterizedType) arg.rawType else arg) as Class<T>
        }
        // Climbs one superclass per turn until the direct parent is a parameterized base.
        c = c.superclass
    }
}
