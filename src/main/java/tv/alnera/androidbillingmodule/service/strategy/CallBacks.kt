package tv.alnera.androidbillingmodule.service.strategy

/** Marker of a service's setup callbacks; each strategy casts it to its own kind. */
interface ServiceSetupCallBack

/** Marker of a service's purchase callbacks; each strategy casts it to its own kind. */
interface PurchaseCallBack
