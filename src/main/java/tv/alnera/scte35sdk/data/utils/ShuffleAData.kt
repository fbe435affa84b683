/*
 * Builds new lists of ad entries grouped by their sort value. shuffleAd collects every entry
 * sharing a sort value into one group, keeps groups in order of first appearance and randomizes
 * order inside each group. The deprecated shuffleDataAds instead walks runs of adjacent equal sort
 * values, handing each run's indices to a private helper that appends field-by-field copies to one
 * shared output list. Both entry points are stateless and exposed to Java as static methods.
 */
package tv.alnera.scte35sdk.data.utils

import tv.alnera.scte35sdk.data.adsdata.AData

class ShuffleAData {
    companion object {
        /**
         * Returns null for a null or empty list, or when any entry's sort is null, because the !!
         * throws and the catch swallows it. A one-element list comes back as the same instance,
         * not a copy.
         */
        @Deprecated("Не шафлил")
        @JvmStatic
        fun shuffleDataAds(dataAds: ArrayList<AData>?): ArrayList<AData>? {
            try {
                if (dataAds != null && dataAds.size > 0) {
                    val returnDataAds = ArrayList<AData>()

                    val listForShuffle: MutableList<Int> = ArrayList()

                    // compareSort holds the sort value of the run being collected, and index 0
                    // always opens the first run.
                    var compareSort = dataAds[0].sort!!
                    listForShuffle.add(0)

                    if (dataAds.size > 1) {
                        for (i in 1 until dataAds.size) {
                            if (compareSort == dataAds[i].sort!!) {
                                listForShuffle.add(i)
                            } else {
                                // A different sort value closes the open run before starting a new
                                // one at i; for sorts [5,5,7], indices [0,1] are flushed at i=2.
                                shuffleDataAds(listForShuffle, dataAds, returnDataAds)

                                listForShuffle.clear()
                                compareSort = dataAds[i].sort!!

                                listForShuffle.add(i)
                            }

                            // The last index flushes the still-open run, since no later change
                            // would trigger it; for [5,5,7] this flushes [2].
                            if (i == dataAds.size - 1) {
                                shuffleDataAds(listForShuffle, dataAds, returnDataAds)
                            }
                        }
                    } else {
                        return dataAds
                    }

                    return returnDataAds
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Returns null for a null or empty list. Unlike shuffleDataAds, equal sort values that are
         * not adjacent share one group, and a null sort is a valid key: sorts [1,2,1] yield
         * entries 0 and 2 in random order, then entry 1.
         */
        @JvmStatic
        fun shuffleAd(adsBlocks: List<AData>?): ArrayList<AData>? {
            if (adsBlocks.isNullOrEmpty()) return null

            val mixedList = ArrayList<AData>()

            // Группируем по полю `sort`
            val groupedBySort = adsBlocks.groupBy { it.sort }

            // Обрабатываем в порядке первого появления sort
            groupedBySort.keys.forEach { sortKey ->
                val group = groupedBySort[sortKey] ?: return@forEach
                val shuffledGroup = group.shuffled() // Перемешиваем элементы этого блока
                mixedList.addAll(shuffledGroup)
            }

            return mixedList
        }

        /**
         * Appends a new AData with the same field values for each index, in the order the indices
         * are stored, so returnDataAds accumulates results across calls.
         */
        private fun shuffleDataAds(
            listForShuffle: List<Int>,
            dataAds: ArrayList<AData>,
            returnDataAds: ArrayList<AData>
        ) {
            // Результат не используется: порядок позиций остаётся прежним
            listForShuffle.shuffled()

            for (i in listForShuffle.indices) {
                dataAds[listForShuffle[i]].let {
                    returnDataAds.add(
                        AData(
                            it.id,
                            it.url,
                            it.online,
                            it.archive,
                            it.typeSdk,
                            it.typeIdentity,
                            it.typeBlock,
                            it.typeDevice,
                            it.orientation,
                            it.code,
                            it.enableCache,
                            it.window,
                            it.channels,
                            it.sort,
                            it.widthPercent,
                            it.adParams,
                            it.owner,
                        )
                    )
                }
            }
        }
    }
}
