/* Stand-in for the fragivity navigation helpers (com.github.fragivity), which no registry serves. */
package com.github.fragivity

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import kotlin.reflect.KClass

/** The NavHostFragment in the container [id], added there when the container holds none. */
fun FragmentActivity.findOrCreateNavHostFragment(@IdRes id: Int): NavHostFragment {
    (supportFragmentManager.findFragmentById(id) as? NavHostFragment)?.let { return it }
    val host = NavHostFragment()
    supportFragmentManager.beginTransaction()
        .replace(id, host)
        .setPrimaryNavigationFragment(host)
        .commitNow()
    return host
}

/** Shows [root] as the start page of a graph built on the fly. */
fun NavHostFragment.loadRoot(root: KClass<out Fragment>) {
    val controller = navController
    val graph = NavGraph(controller.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
    val destination = destinationOf(controller, root)
    graph.addDestination(destination)
    graph.startDestination = destination.id
    controller.graph = graph
}

/** Opens the page [clazz] on top of the current one; its destination is added to the graph on first use. */
fun NavController.push(clazz: KClass<out Fragment>, block: NavOptions.Builder.() -> Unit = {}) {
    val id = destinationId(clazz)
    if (graph.findNode(id) == null) {
        graph.addDestination(destinationOf(this, clazz))
    }
    navigate(id, null, NavOptions.Builder().apply(block).build())
}

/** Shows the dialog page [clazz] with [args] over the current page; back or popBackStack closes it. */
fun NavController.showDialog(clazz: KClass<out DialogFragment>, args: Bundle? = null) {
    val id = destinationId(clazz)
    if (graph.findNode(id) == null) {
        graph.addDestination(
            navigatorProvider.getNavigator(DialogFragmentNavigator::class.java).createDestination().apply {
                this.id = id
                className = clazz.java.name
            }
        )
    }
    navigate(id, args)
}

private fun destinationId(clazz: KClass<out Fragment>): Int = clazz.java.name.hashCode()

private fun destinationOf(controller: NavController, clazz: KClass<out Fragment>): FragmentNavigator.Destination =
    controller.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination().apply {
        id = destinationId(clazz)
        className = clazz.java.name
    }
