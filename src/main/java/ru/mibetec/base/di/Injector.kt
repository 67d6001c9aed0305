/*
 * Resolves dependencies by type through reflection. A lookup tries the caller's extras, then
 * stored objects, then a registered module's public method, then a registered plain class that is
 * built once. Every parameter is resolved the same way, and inject fills the fields of an existing
 * object.
 */
package ru.mibetec.base.di

import java.lang.reflect.Method
import java.lang.reflect.Modifier

/** Base of the presentation modules: each public method builds one thing, its parameters are its dependencies. */
open class BaseModule

typealias BaseFactory = BaseModule

/**
 * The app's small dependency container. It holds the objects the Application built, and the registered classes:
 * modules (their public methods are called to build what they return) and plain classes (built once, by their
 * constructor, when first needed). Every parameter or field is filled by type.
 */
object Injector {
    private val objects = mutableListOf<Any>()
    private val modules = mutableListOf<Any>()
    private val lazyClasses = mutableListOf<Class<*>>()

    fun reset() { objects.clear(); modules.clear(); lazyClasses.clear() }

    /** Adds objects the app built; later additions win over earlier ones. */
    fun add(vararg obj: Any) { obj.forEach { objects.add(0, it) } }

    /** Registers modules and plain classes by class name. */
    fun register(names: List<String>) = names.forEach { name ->
        val type = Class.forName(name)
        // Modules are created right away through their no-argument constructor. Other classes wait
        // until something first asks for them.
        if (BaseModule::class.java.isAssignableFrom(type)) modules.add(type.getDeclaredConstructor().newInstance())
        else lazyClasses.add(type)
    }

    /** The [type] among [extra] and the app's objects, else built by the registered module method or class providing it. */
    fun <T> get(type: Class<T>, vararg extra: Any): T =
        find(type, extra) ?: throw IllegalStateException("Nothing provides ${type.name}")

    /** Fills the null, non-final fields that the app's own classes of [target] declare, when something other than [target] provides their type. */
    fun inject(target: Any) {
        var c: Class<*>? = target.javaClass
        // Stops at framework classes. The "android" prefix also covers androidx, and otherwise
        // Object's null superclass ends the loop.
        while (c != null && !c.name.startsWith("android") && !c.name.startsWith("moxy.")) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || Modifier.isFinal(f.modifiers)) continue
                f.isAccessible = true
                // Fields that are already set are kept. The target is passed as an extra and
                // searched first, so a field whose type the target itself has is left null.
                if (f.get(target) == null) find(f.type, arrayOf(target))?.takeIf { it !== target }?.let { f.set(target, it) }
            }
            c = c.superclass
        }
    }

    private fun <T> find(type: Class<T>, extra: Array<out Any>): T? {
        (extra.asList() + objects).firstOrNull { type.isInstance(it) }?.let { return type.cast(it) }
        // Module methods run on every lookup, so their results are not shared. Only plain classes
        // become single instances.
        moduleMethod(type)?.let { (module, method) -> return type.cast(method.invoke(module, *args(method.parameterTypes, extra))) }
        val lazy = lazyClasses.firstOrNull { type.isAssignableFrom(it) } ?: return null
        // The class is removed before it is built, so it is built at most once. Its instance then
        // stays in objects for later lookups.
        lazyClasses.remove(lazy)
        // The constructor with the most parameters is used. For example, with () and (Context,
        // Clock), the second is chosen.
        val ctor = lazy.constructors.filter { !it.isSynthetic }.maxBy { it.parameterCount }
        val built = ctor.newInstance(*args(ctor.parameterTypes, extra))
        objects.add(built)
        return type.cast(built)
    }

    /**
     * Each parameter goes through get, so a type that nothing provides throws
     * IllegalStateException.
     */
    private fun args(types: Array<Class<*>>, extra: Array<out Any>) = types.map { get(it, *extra) }.toTypedArray()

    private fun moduleMethod(type: Class<*>): Pair<Any, Method>? = modules.firstNotNullOfOrNull { m ->
        m.javaClass.declaredMethods.firstOrNull { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) && !it.isSynthetic && type.isAssignableFrom(it.returnType) }?.let { m to it }
    }
}
