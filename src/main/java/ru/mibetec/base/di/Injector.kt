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
    private val BASE_PACKAGES = setOf("ru.mibetec.base.ui.base", "dialog")
    private val objects = mutableListOf<Any>()
    private val modules = mutableListOf<Any>()
    private val lazyClasses = mutableListOf<Class<*>>()

    fun reset() { objects.clear(); modules.clear(); lazyClasses.clear() }

    /** Adds objects the app built; later additions win over earlier ones. */
    fun add(vararg obj: Any) { obj.forEach { objects.add(0, it) } }

    /** Registers modules and plain classes by class name; a name whose class is not in the build is skipped. */
    fun register(names: List<String>) = names.forEach { name ->
        val type = try { Class.forName(name) } catch (e: ClassNotFoundException) { return@forEach }
        if (BaseModule::class.java.isAssignableFrom(type)) modules.add(type.getDeclaredConstructor().newInstance())
        else lazyClasses.add(type)
    }

    fun <T> get(type: Class<T>, vararg extra: Any): T =
        find(type, extra) ?: throw IllegalStateException("Nothing provides ${type.name}")

    /** Builds a [type] through the registered module method returning it, filling its parameters from [extra] first. */
    fun <T> create(type: Class<T>, vararg extra: Any): T {
        val (module, method) = moduleMethod(type) ?: throw IllegalStateException("No module builds ${type.name}")
        return type.cast(call(module, method, extra))
    }

    /** Fills the null, non-final fields that the app's own classes of [target] declare, when something provides their type. */
    fun inject(target: Any) {
        var c: Class<*>? = target.javaClass
        while (c != null && !c.name.startsWith("android") && !c.name.startsWith("moxy.") && c.`package`?.name !in BASE_PACKAGES) {
            for (f in c.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || Modifier.isFinal(f.modifiers) || f.type.isPrimitive || f.type == Any::class.java) continue
                f.isAccessible = true
                if (f.get(target) == null) find(f.type, arrayOf(target))?.takeIf { it !== target }?.let { f.set(target, it) }
            }
            c = c.superclass
        }
    }

    private fun <T> find(type: Class<T>, extra: Array<out Any>): T? {
        (extra.asList() + objects).firstOrNull { type.isInstance(it) }?.let { return type.cast(it) }
        moduleMethod(type)?.let { (module, method) -> return type.cast(call(module, method, extra)) }
        val lazy = lazyClasses.firstOrNull { type.isAssignableFrom(it) } ?: return null
        lazyClasses.remove(lazy)
        val ctor = lazy.constructors.filter { !it.isSynthetic }.maxBy { it.parameterCount }
        val built = ctor.newInstance(*ctor.parameterTypes.map { get(it, *extra) }.toTypedArray())
        objects.add(built)
        return type.cast(built)
    }

    private fun moduleMethod(type: Class<*>): Pair<Any, Method>? = modules.firstNotNullOfOrNull { m ->
        m.javaClass.declaredMethods.firstOrNull { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) && !it.isSynthetic && type.isAssignableFrom(it.returnType) }?.let { m to it }
    }

    private fun call(module: Any, method: Method, extra: Array<out Any>): Any =
        method.invoke(module, *method.parameterTypes.map { get(it, *extra) }.toTypedArray())
}
