package tv.alnera.limemetrica.base

// Reported by name, underscores read as spaces.
enum class PurchaseState
