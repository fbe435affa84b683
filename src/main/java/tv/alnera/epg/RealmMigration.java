/*
 * Upgrades an older EPG Realm schema in version steps: each block runs when oldVersion is below
 * its threshold, then increments oldVersion for the next block.
 */
package tv.alnera.epg;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmMigration implements io.realm.RealmMigration {
	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		final RealmSchema schema = realm.getSchema();

		if (oldVersion < 5) {
			final RealmObjectSchema realmObjectSchema = schema.create("EpgHash");
			realmObjectSchema.addField("hash", String.class, FieldAttribute.PRIMARY_KEY);
			oldVersion++;
		}

		if (oldVersion < 7) {
			RealmObjectSchema hashSchema = schema.get("EpgHash");
			// Without an EpgHash schema the whole migration stops here and skips the LoadTime
			// step.
			if (hashSchema == null) return;
			if (hashSchema.hasPrimaryKey()) {
				String primaryKey = hashSchema.getPrimaryKey();
				Log.e("lhd_epg", primaryKey);
				// The primary key is dropped before its field is removed, and then an integer id
				// becomes the key.
				hashSchema.removePrimaryKey();
				hashSchema.removeField(primaryKey);
			}
			hashSchema.addField("id", Integer.class, FieldAttribute.PRIMARY_KEY);
			oldVersion++;
		}

		if (oldVersion < 8) {
			if (schema.get("LoadTime") == null) {
				final RealmObjectSchema realmObjectSchema = schema.create("LoadTime");
				realmObjectSchema.addField("timeStamp", Long.class, FieldAttribute.PRIMARY_KEY);
			}
		}
	}

	@Override
	public int hashCode() {
		return RealmMigration.class.hashCode();
	}

	/**
	 * Any two instances are equal and share one hash code.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		return obj instanceof RealmMigration;
	}
}
