/*
 * String constants for the activation event. The JvmName annotation exposes the public constants
 * to Java as static fields of TTABCActiavationKt.
 */
@file:JvmName("TTABCActiavationKt")

package tv.alnera.stb.Analytics

private const val ttabcName = "ТТАВС"

private const val activationName = "активация"

const val yesEventName = "да"

const val noEventName = "нет"

const val gotMuteName = "получен mute"

const val droppedMuteName = "сброшен mute"

const val activeMuteName = "активен mute"

const val disableMuteName = "disable mute"
