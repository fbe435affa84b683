/*
 * Holds an advertising string together with its Lmt setting, nothing more.
 */
package ru.alnera.ads.models

import ru.alnera.ads.enums.Lmt

data class Advertising(val advertising: String, val lmt: Lmt)
