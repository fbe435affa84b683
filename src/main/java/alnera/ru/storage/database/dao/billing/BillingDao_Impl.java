package alnera.ru.storage.database.dao.billing;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.storage.models.billing.PackAdvantagesEntity;
import alnera.ru.storage.models.billing.PackEntity;
import alnera.ru.storage.models.billing.PurchaseEntity;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingDao_Impl implements BillingDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<PackEntity> __insertAdapterOfPackEntity;

  private final EntityInsertAdapter<PurchaseEntity> __insertAdapterOfPurchaseEntity;

  private final EntityInsertAdapter<PackAdvantagesEntity> __insertAdapterOfPackAdvantagesEntity;

  @SuppressWarnings("this-escape")
  public BillingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPackEntity = new EntityInsertAdapter<PackEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `pack` (`packId`,`identifier`,`packName`,`description`,`image`,`duration`,`price`,`packType`,`adult`,`channels`,`vodServices`,`vodContentCount`,`archived`,`packFullDescription`,`isPaid`,`promoButtonText`,`promoPeriod`,`promoAvailable`,`promoPrice`,`shortPromoText`,`textUnderButton`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PackEntity entity) {
        statement.bindLong(1, entity.getPackId());
        if (entity.getIdentifier() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getIdentifier());
        }
        if (entity.getPackName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPackName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getImage());
        }
        if (entity.getDuration() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDuration());
        }
        if (entity.getPrice() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPrice());
        }
        statement.bindLong(8, entity.getPackType());
        final int _tmp = entity.getAdult() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getChannels() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getChannels());
        }
        if (entity.getVodServices() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getVodServices());
        }
        statement.bindLong(12, entity.getVodContentCount());
        final int _tmp_1 = entity.getArchived() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        if (entity.getPackFullDescription() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPackFullDescription());
        }
        final int _tmp_2 = entity.isPaid() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        if (entity.getPromoButtonText() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getPromoButtonText());
        }
        statement.bindLong(17, entity.getPromoPeriod());
        final int _tmp_3 = entity.getPromoAvailable() ? 1 : 0;
        statement.bindLong(18, _tmp_3);
        if (entity.getPromoPrice() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getPromoPrice());
        }
        if (entity.getShortPromoText() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getShortPromoText());
        }
        if (entity.getTextUnderButton() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getTextUnderButton());
        }
        statement.bindLong(22, entity.getSort());
      }
    };
    this.__insertAdapterOfPurchaseEntity = new EntityInsertAdapter<PurchaseEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `purchase` (`packId`,`purchaseToken`,`begin`,`end`,`autoPay`,`identifier`,`marketId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PurchaseEntity entity) {
        statement.bindLong(1, entity.getPackId());
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPurchaseToken());
        }
        statement.bindLong(3, entity.getBegin());
        statement.bindLong(4, entity.getEnd());
        final int _tmp = entity.getAutoPay() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getIdentifier() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getIdentifier());
        }
        statement.bindLong(7, entity.getMarketId());
      }
    };
    this.__insertAdapterOfPackAdvantagesEntity = new EntityInsertAdapter<PackAdvantagesEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PackAdvantages` (`packId`,`name`,`description`,`imageFile`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PackAdvantagesEntity entity) {
        statement.bindLong(1, entity.getPackId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDescription());
        }
        if (entity.getImageFile() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getImageFile());
        }
      }
    };
  }

  @Override
  public Object insertPackEntity(final List<PackEntity> packs,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPackEntity.insert(_connection, packs);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertPurchase(final List<PurchaseEntity> purchaseEntity,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPurchaseEntity.insert(_connection, purchaseEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void insertAdvantages(final List<PackAdvantagesEntity> list) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPackAdvantagesEntity.insert(_connection, list);
      return null;
    });
  }

  @Override
  public Object isTableNotEmpty(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM pack)";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp == null ? null : _tmp != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<List<PackEntity>> getPacksFlow() {
    final String _sql = "SELECT * FROM pack ORDER BY sort DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"pack"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfPackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packName");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPackType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packType");
        final int _columnIndexOfAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adult");
        final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
        final int _columnIndexOfVodServices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodServices");
        final int _columnIndexOfVodContentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodContentCount");
        final int _columnIndexOfArchived = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "archived");
        final int _columnIndexOfPackFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packFullDescription");
        final int _columnIndexOfIsPaid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaid");
        final int _columnIndexOfPromoButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoButtonText");
        final int _columnIndexOfPromoPeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPeriod");
        final int _columnIndexOfPromoAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoAvailable");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfShortPromoText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortPromoText");
        final int _columnIndexOfTextUnderButton = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textUnderButton");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final List<PackEntity> _result = new ArrayList<PackEntity>();
        while (_stmt.step()) {
          final PackEntity _item;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final String _tmpPackName;
          if (_stmt.isNull(_columnIndexOfPackName)) {
            _tmpPackName = null;
          } else {
            _tmpPackName = _stmt.getText(_columnIndexOfPackName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final String _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice);
          }
          final int _tmpPackType;
          _tmpPackType = (int) (_stmt.getLong(_columnIndexOfPackType));
          final boolean _tmpAdult;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAdult));
          _tmpAdult = _tmp != 0;
          final String _tmpChannels;
          if (_stmt.isNull(_columnIndexOfChannels)) {
            _tmpChannels = null;
          } else {
            _tmpChannels = _stmt.getText(_columnIndexOfChannels);
          }
          final String _tmpVodServices;
          if (_stmt.isNull(_columnIndexOfVodServices)) {
            _tmpVodServices = null;
          } else {
            _tmpVodServices = _stmt.getText(_columnIndexOfVodServices);
          }
          final int _tmpVodContentCount;
          _tmpVodContentCount = (int) (_stmt.getLong(_columnIndexOfVodContentCount));
          final boolean _tmpArchived;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArchived));
          _tmpArchived = _tmp_1 != 0;
          final String _tmpPackFullDescription;
          if (_stmt.isNull(_columnIndexOfPackFullDescription)) {
            _tmpPackFullDescription = null;
          } else {
            _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription);
          }
          final boolean _tmpIsPaid;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPaid));
          _tmpIsPaid = _tmp_2 != 0;
          final String _tmpPromoButtonText;
          if (_stmt.isNull(_columnIndexOfPromoButtonText)) {
            _tmpPromoButtonText = null;
          } else {
            _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText);
          }
          final int _tmpPromoPeriod;
          _tmpPromoPeriod = (int) (_stmt.getLong(_columnIndexOfPromoPeriod));
          final boolean _tmpPromoAvailable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPromoAvailable));
          _tmpPromoAvailable = _tmp_3 != 0;
          final String _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice);
          }
          final String _tmpShortPromoText;
          if (_stmt.isNull(_columnIndexOfShortPromoText)) {
            _tmpShortPromoText = null;
          } else {
            _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText);
          }
          final String _tmpTextUnderButton;
          if (_stmt.isNull(_columnIndexOfTextUnderButton)) {
            _tmpTextUnderButton = null;
          } else {
            _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton);
          }
          final int _tmpSort;
          _tmpSort = (int) (_stmt.getLong(_columnIndexOfSort));
          _item = new PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getPacks(final Continuation<? super List<PackEntity>> $completion) {
    final String _sql = "SELECT * FROM pack ORDER BY sort DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfPackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packName");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPackType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packType");
        final int _columnIndexOfAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adult");
        final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
        final int _columnIndexOfVodServices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodServices");
        final int _columnIndexOfVodContentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodContentCount");
        final int _columnIndexOfArchived = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "archived");
        final int _columnIndexOfPackFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packFullDescription");
        final int _columnIndexOfIsPaid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaid");
        final int _columnIndexOfPromoButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoButtonText");
        final int _columnIndexOfPromoPeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPeriod");
        final int _columnIndexOfPromoAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoAvailable");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfShortPromoText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortPromoText");
        final int _columnIndexOfTextUnderButton = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textUnderButton");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final List<PackEntity> _result = new ArrayList<PackEntity>();
        while (_stmt.step()) {
          final PackEntity _item;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final String _tmpPackName;
          if (_stmt.isNull(_columnIndexOfPackName)) {
            _tmpPackName = null;
          } else {
            _tmpPackName = _stmt.getText(_columnIndexOfPackName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final String _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice);
          }
          final int _tmpPackType;
          _tmpPackType = (int) (_stmt.getLong(_columnIndexOfPackType));
          final boolean _tmpAdult;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAdult));
          _tmpAdult = _tmp != 0;
          final String _tmpChannels;
          if (_stmt.isNull(_columnIndexOfChannels)) {
            _tmpChannels = null;
          } else {
            _tmpChannels = _stmt.getText(_columnIndexOfChannels);
          }
          final String _tmpVodServices;
          if (_stmt.isNull(_columnIndexOfVodServices)) {
            _tmpVodServices = null;
          } else {
            _tmpVodServices = _stmt.getText(_columnIndexOfVodServices);
          }
          final int _tmpVodContentCount;
          _tmpVodContentCount = (int) (_stmt.getLong(_columnIndexOfVodContentCount));
          final boolean _tmpArchived;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArchived));
          _tmpArchived = _tmp_1 != 0;
          final String _tmpPackFullDescription;
          if (_stmt.isNull(_columnIndexOfPackFullDescription)) {
            _tmpPackFullDescription = null;
          } else {
            _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription);
          }
          final boolean _tmpIsPaid;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPaid));
          _tmpIsPaid = _tmp_2 != 0;
          final String _tmpPromoButtonText;
          if (_stmt.isNull(_columnIndexOfPromoButtonText)) {
            _tmpPromoButtonText = null;
          } else {
            _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText);
          }
          final int _tmpPromoPeriod;
          _tmpPromoPeriod = (int) (_stmt.getLong(_columnIndexOfPromoPeriod));
          final boolean _tmpPromoAvailable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPromoAvailable));
          _tmpPromoAvailable = _tmp_3 != 0;
          final String _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice);
          }
          final String _tmpShortPromoText;
          if (_stmt.isNull(_columnIndexOfShortPromoText)) {
            _tmpShortPromoText = null;
          } else {
            _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText);
          }
          final String _tmpTextUnderButton;
          if (_stmt.isNull(_columnIndexOfTextUnderButton)) {
            _tmpTextUnderButton = null;
          } else {
            _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton);
          }
          final int _tmpSort;
          _tmpSort = (int) (_stmt.getLong(_columnIndexOfSort));
          _item = new PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<List<PurchaseEntity>> getPurchaseFlow() {
    final String _sql = "SELECT * FROM purchase";
    return FlowUtil.createFlow(__db, false, new String[] {"purchase"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseToken");
        final int _columnIndexOfBegin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "begin");
        final int _columnIndexOfEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end");
        final int _columnIndexOfAutoPay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoPay");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfMarketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "marketId");
        final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>();
        while (_stmt.step()) {
          final PurchaseEntity _item;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpPurchaseToken;
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null;
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken);
          }
          final long _tmpBegin;
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin);
          final long _tmpEnd;
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd);
          final boolean _tmpAutoPay;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAutoPay));
          _tmpAutoPay = _tmp != 0;
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final int _tmpMarketId;
          _tmpMarketId = (int) (_stmt.getLong(_columnIndexOfMarketId));
          _item = new PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getPurchase(final Continuation<? super List<PurchaseEntity>> $completion) {
    final String _sql = "SELECT * FROM purchase";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseToken");
        final int _columnIndexOfBegin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "begin");
        final int _columnIndexOfEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end");
        final int _columnIndexOfAutoPay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoPay");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfMarketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "marketId");
        final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>();
        while (_stmt.step()) {
          final PurchaseEntity _item;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpPurchaseToken;
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null;
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken);
          }
          final long _tmpBegin;
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin);
          final long _tmpEnd;
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd);
          final boolean _tmpAutoPay;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAutoPay));
          _tmpAutoPay = _tmp != 0;
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final int _tmpMarketId;
          _tmpMarketId = (int) (_stmt.getLong(_columnIndexOfMarketId));
          _item = new PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<PurchaseEntity> getPurchaseById(final long packId) {
    final String _sql = "SELECT * FROM purchase WHERE packId= ?";
    return FlowUtil.createFlow(__db, false, new String[] {"purchase"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, packId);
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseToken");
        final int _columnIndexOfBegin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "begin");
        final int _columnIndexOfEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end");
        final int _columnIndexOfAutoPay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoPay");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfMarketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "marketId");
        final PurchaseEntity _result;
        if (_stmt.step()) {
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpPurchaseToken;
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null;
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken);
          }
          final long _tmpBegin;
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin);
          final long _tmpEnd;
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd);
          final boolean _tmpAutoPay;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAutoPay));
          _tmpAutoPay = _tmp != 0;
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final int _tmpMarketId;
          _tmpMarketId = (int) (_stmt.getLong(_columnIndexOfMarketId));
          _result = new PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<PurchaseEntity>> getPurchaseByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM purchase WHERE packId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return FlowUtil.createFlow(__db, false, new String[] {"purchase"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfPurchaseToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "purchaseToken");
        final int _columnIndexOfBegin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "begin");
        final int _columnIndexOfEnd = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end");
        final int _columnIndexOfAutoPay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "autoPay");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfMarketId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "marketId");
        final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>();
        while (_stmt.step()) {
          final PurchaseEntity _item_1;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpPurchaseToken;
          if (_stmt.isNull(_columnIndexOfPurchaseToken)) {
            _tmpPurchaseToken = null;
          } else {
            _tmpPurchaseToken = _stmt.getText(_columnIndexOfPurchaseToken);
          }
          final long _tmpBegin;
          _tmpBegin = _stmt.getLong(_columnIndexOfBegin);
          final long _tmpEnd;
          _tmpEnd = _stmt.getLong(_columnIndexOfEnd);
          final boolean _tmpAutoPay;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAutoPay));
          _tmpAutoPay = _tmp != 0;
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final int _tmpMarketId;
          _tmpMarketId = (int) (_stmt.getLong(_columnIndexOfMarketId));
          _item_1 = new PurchaseEntity(_tmpPackId,_tmpPurchaseToken,_tmpBegin,_tmpEnd,_tmpAutoPay,_tmpIdentifier,_tmpMarketId);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<Boolean> hasPaidPacks() {
    final String _sql = "SELECT COUNT(*) > 0 FROM pack WHERE isPaid = 1";
    return FlowUtil.createFlow(__db, false, new String[] {"pack"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Boolean _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp == null ? null : _tmp != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<PackEntity>> getPurchasedPacks() {
    final String _sql = "SELECT * FROM pack WHERE isPaid = 1";
    return FlowUtil.createFlow(__db, false, new String[] {"pack"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfPackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packName");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPackType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packType");
        final int _columnIndexOfAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adult");
        final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
        final int _columnIndexOfVodServices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodServices");
        final int _columnIndexOfVodContentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodContentCount");
        final int _columnIndexOfArchived = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "archived");
        final int _columnIndexOfPackFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packFullDescription");
        final int _columnIndexOfIsPaid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaid");
        final int _columnIndexOfPromoButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoButtonText");
        final int _columnIndexOfPromoPeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPeriod");
        final int _columnIndexOfPromoAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoAvailable");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfShortPromoText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortPromoText");
        final int _columnIndexOfTextUnderButton = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textUnderButton");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final List<PackEntity> _result = new ArrayList<PackEntity>();
        while (_stmt.step()) {
          final PackEntity _item;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final String _tmpPackName;
          if (_stmt.isNull(_columnIndexOfPackName)) {
            _tmpPackName = null;
          } else {
            _tmpPackName = _stmt.getText(_columnIndexOfPackName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final String _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice);
          }
          final int _tmpPackType;
          _tmpPackType = (int) (_stmt.getLong(_columnIndexOfPackType));
          final boolean _tmpAdult;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAdult));
          _tmpAdult = _tmp != 0;
          final String _tmpChannels;
          if (_stmt.isNull(_columnIndexOfChannels)) {
            _tmpChannels = null;
          } else {
            _tmpChannels = _stmt.getText(_columnIndexOfChannels);
          }
          final String _tmpVodServices;
          if (_stmt.isNull(_columnIndexOfVodServices)) {
            _tmpVodServices = null;
          } else {
            _tmpVodServices = _stmt.getText(_columnIndexOfVodServices);
          }
          final int _tmpVodContentCount;
          _tmpVodContentCount = (int) (_stmt.getLong(_columnIndexOfVodContentCount));
          final boolean _tmpArchived;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArchived));
          _tmpArchived = _tmp_1 != 0;
          final String _tmpPackFullDescription;
          if (_stmt.isNull(_columnIndexOfPackFullDescription)) {
            _tmpPackFullDescription = null;
          } else {
            _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription);
          }
          final boolean _tmpIsPaid;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPaid));
          _tmpIsPaid = _tmp_2 != 0;
          final String _tmpPromoButtonText;
          if (_stmt.isNull(_columnIndexOfPromoButtonText)) {
            _tmpPromoButtonText = null;
          } else {
            _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText);
          }
          final int _tmpPromoPeriod;
          _tmpPromoPeriod = (int) (_stmt.getLong(_columnIndexOfPromoPeriod));
          final boolean _tmpPromoAvailable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPromoAvailable));
          _tmpPromoAvailable = _tmp_3 != 0;
          final String _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice);
          }
          final String _tmpShortPromoText;
          if (_stmt.isNull(_columnIndexOfShortPromoText)) {
            _tmpShortPromoText = null;
          } else {
            _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText);
          }
          final String _tmpTextUnderButton;
          if (_stmt.isNull(_columnIndexOfTextUnderButton)) {
            _tmpTextUnderButton = null;
          } else {
            _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton);
          }
          final int _tmpSort;
          _tmpSort = (int) (_stmt.getLong(_columnIndexOfSort));
          _item = new PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<PackEntity> getPackById(final long id) {
    final String _sql = "SELECT * FROM pack WHERE packId =?";
    return FlowUtil.createFlow(__db, false, new String[] {"pack"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfPackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packName");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPackType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packType");
        final int _columnIndexOfAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adult");
        final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
        final int _columnIndexOfVodServices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodServices");
        final int _columnIndexOfVodContentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodContentCount");
        final int _columnIndexOfArchived = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "archived");
        final int _columnIndexOfPackFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packFullDescription");
        final int _columnIndexOfIsPaid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaid");
        final int _columnIndexOfPromoButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoButtonText");
        final int _columnIndexOfPromoPeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPeriod");
        final int _columnIndexOfPromoAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoAvailable");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfShortPromoText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortPromoText");
        final int _columnIndexOfTextUnderButton = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textUnderButton");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final PackEntity _result;
        if (_stmt.step()) {
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final String _tmpPackName;
          if (_stmt.isNull(_columnIndexOfPackName)) {
            _tmpPackName = null;
          } else {
            _tmpPackName = _stmt.getText(_columnIndexOfPackName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final String _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice);
          }
          final int _tmpPackType;
          _tmpPackType = (int) (_stmt.getLong(_columnIndexOfPackType));
          final boolean _tmpAdult;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAdult));
          _tmpAdult = _tmp != 0;
          final String _tmpChannels;
          if (_stmt.isNull(_columnIndexOfChannels)) {
            _tmpChannels = null;
          } else {
            _tmpChannels = _stmt.getText(_columnIndexOfChannels);
          }
          final String _tmpVodServices;
          if (_stmt.isNull(_columnIndexOfVodServices)) {
            _tmpVodServices = null;
          } else {
            _tmpVodServices = _stmt.getText(_columnIndexOfVodServices);
          }
          final int _tmpVodContentCount;
          _tmpVodContentCount = (int) (_stmt.getLong(_columnIndexOfVodContentCount));
          final boolean _tmpArchived;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArchived));
          _tmpArchived = _tmp_1 != 0;
          final String _tmpPackFullDescription;
          if (_stmt.isNull(_columnIndexOfPackFullDescription)) {
            _tmpPackFullDescription = null;
          } else {
            _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription);
          }
          final boolean _tmpIsPaid;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPaid));
          _tmpIsPaid = _tmp_2 != 0;
          final String _tmpPromoButtonText;
          if (_stmt.isNull(_columnIndexOfPromoButtonText)) {
            _tmpPromoButtonText = null;
          } else {
            _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText);
          }
          final int _tmpPromoPeriod;
          _tmpPromoPeriod = (int) (_stmt.getLong(_columnIndexOfPromoPeriod));
          final boolean _tmpPromoAvailable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPromoAvailable));
          _tmpPromoAvailable = _tmp_3 != 0;
          final String _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice);
          }
          final String _tmpShortPromoText;
          if (_stmt.isNull(_columnIndexOfShortPromoText)) {
            _tmpShortPromoText = null;
          } else {
            _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText);
          }
          final String _tmpTextUnderButton;
          if (_stmt.isNull(_columnIndexOfTextUnderButton)) {
            _tmpTextUnderButton = null;
          } else {
            _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton);
          }
          final int _tmpSort;
          _tmpSort = (int) (_stmt.getLong(_columnIndexOfSort));
          _result = new PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<PackEntity>> getPacksById(final List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM pack WHERE packId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sort DESC");
    final String _sql = _stringBuilder.toString();
    return FlowUtil.createFlow(__db, false, new String[] {"pack"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identifier");
        final int _columnIndexOfPackName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packName");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
        final int _columnIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
        final int _columnIndexOfPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "price");
        final int _columnIndexOfPackType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packType");
        final int _columnIndexOfAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "adult");
        final int _columnIndexOfChannels = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channels");
        final int _columnIndexOfVodServices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodServices");
        final int _columnIndexOfVodContentCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vodContentCount");
        final int _columnIndexOfArchived = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "archived");
        final int _columnIndexOfPackFullDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packFullDescription");
        final int _columnIndexOfIsPaid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPaid");
        final int _columnIndexOfPromoButtonText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoButtonText");
        final int _columnIndexOfPromoPeriod = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPeriod");
        final int _columnIndexOfPromoAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoAvailable");
        final int _columnIndexOfPromoPrice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "promoPrice");
        final int _columnIndexOfShortPromoText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shortPromoText");
        final int _columnIndexOfTextUnderButton = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "textUnderButton");
        final int _columnIndexOfSort = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sort");
        final List<PackEntity> _result = new ArrayList<PackEntity>();
        while (_stmt.step()) {
          final PackEntity _item_1;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpIdentifier;
          if (_stmt.isNull(_columnIndexOfIdentifier)) {
            _tmpIdentifier = null;
          } else {
            _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier);
          }
          final String _tmpPackName;
          if (_stmt.isNull(_columnIndexOfPackName)) {
            _tmpPackName = null;
          } else {
            _tmpPackName = _stmt.getText(_columnIndexOfPackName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpImage;
          if (_stmt.isNull(_columnIndexOfImage)) {
            _tmpImage = null;
          } else {
            _tmpImage = _stmt.getText(_columnIndexOfImage);
          }
          final String _tmpDuration;
          if (_stmt.isNull(_columnIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = _stmt.getText(_columnIndexOfDuration);
          }
          final String _tmpPrice;
          if (_stmt.isNull(_columnIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _stmt.getText(_columnIndexOfPrice);
          }
          final int _tmpPackType;
          _tmpPackType = (int) (_stmt.getLong(_columnIndexOfPackType));
          final boolean _tmpAdult;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfAdult));
          _tmpAdult = _tmp != 0;
          final String _tmpChannels;
          if (_stmt.isNull(_columnIndexOfChannels)) {
            _tmpChannels = null;
          } else {
            _tmpChannels = _stmt.getText(_columnIndexOfChannels);
          }
          final String _tmpVodServices;
          if (_stmt.isNull(_columnIndexOfVodServices)) {
            _tmpVodServices = null;
          } else {
            _tmpVodServices = _stmt.getText(_columnIndexOfVodServices);
          }
          final int _tmpVodContentCount;
          _tmpVodContentCount = (int) (_stmt.getLong(_columnIndexOfVodContentCount));
          final boolean _tmpArchived;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfArchived));
          _tmpArchived = _tmp_1 != 0;
          final String _tmpPackFullDescription;
          if (_stmt.isNull(_columnIndexOfPackFullDescription)) {
            _tmpPackFullDescription = null;
          } else {
            _tmpPackFullDescription = _stmt.getText(_columnIndexOfPackFullDescription);
          }
          final boolean _tmpIsPaid;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsPaid));
          _tmpIsPaid = _tmp_2 != 0;
          final String _tmpPromoButtonText;
          if (_stmt.isNull(_columnIndexOfPromoButtonText)) {
            _tmpPromoButtonText = null;
          } else {
            _tmpPromoButtonText = _stmt.getText(_columnIndexOfPromoButtonText);
          }
          final int _tmpPromoPeriod;
          _tmpPromoPeriod = (int) (_stmt.getLong(_columnIndexOfPromoPeriod));
          final boolean _tmpPromoAvailable;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfPromoAvailable));
          _tmpPromoAvailable = _tmp_3 != 0;
          final String _tmpPromoPrice;
          if (_stmt.isNull(_columnIndexOfPromoPrice)) {
            _tmpPromoPrice = null;
          } else {
            _tmpPromoPrice = _stmt.getText(_columnIndexOfPromoPrice);
          }
          final String _tmpShortPromoText;
          if (_stmt.isNull(_columnIndexOfShortPromoText)) {
            _tmpShortPromoText = null;
          } else {
            _tmpShortPromoText = _stmt.getText(_columnIndexOfShortPromoText);
          }
          final String _tmpTextUnderButton;
          if (_stmt.isNull(_columnIndexOfTextUnderButton)) {
            _tmpTextUnderButton = null;
          } else {
            _tmpTextUnderButton = _stmt.getText(_columnIndexOfTextUnderButton);
          }
          final int _tmpSort;
          _tmpSort = (int) (_stmt.getLong(_columnIndexOfSort));
          _item_1 = new PackEntity(_tmpPackId,_tmpIdentifier,_tmpPackName,_tmpDescription,_tmpImage,_tmpDuration,_tmpPrice,_tmpPackType,_tmpAdult,_tmpChannels,_tmpVodServices,_tmpVodContentCount,_tmpArchived,_tmpPackFullDescription,_tmpIsPaid,_tmpPromoButtonText,_tmpPromoPeriod,_tmpPromoAvailable,_tmpPromoPrice,_tmpShortPromoText,_tmpTextUnderButton,_tmpSort);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getAdvantagesById(final long id,
      final Continuation<? super List<PackAdvantagesEntity>> $completion) {
    final String _sql = "SELECT * FROM packadvantages WHERE packId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfPackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "packId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfImageFile = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageFile");
        final List<PackAdvantagesEntity> _result = new ArrayList<PackAdvantagesEntity>();
        while (_stmt.step()) {
          final PackAdvantagesEntity _item;
          final long _tmpPackId;
          _tmpPackId = _stmt.getLong(_columnIndexOfPackId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpImageFile;
          if (_stmt.isNull(_columnIndexOfImageFile)) {
            _tmpImageFile = null;
          } else {
            _tmpImageFile = _stmt.getText(_columnIndexOfImageFile);
          }
          _item = new PackAdvantagesEntity(_tmpPackId,_tmpName,_tmpDescription,_tmpImageFile);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getTopSubsIdForChannel(final long channelId,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT packId FROM pack WHERE isPaid = 0 AND channels LIKE '%['||?||',%' \n   OR channels LIKE '%,'||?||',%' \n   OR channels LIKE '%,'||?||']%' \n   OR channels = ? ORDER BY sort DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, channelId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, channelId);
        final Long _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getLong(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getTopSubsIdForVod(final int serviceId, final Continuation<? super Long> $completion) {
    final String _sql = "SELECT packId FROM pack WHERE isPaid = 0 AND channels LIKE '%['||?||',%' \n   OR channels LIKE '%,'||?||',%' \n   OR channels LIKE '%,'||?||']%' \n   OR channels = ? ORDER BY sort DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serviceId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, serviceId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, serviceId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, serviceId);
        final Long _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getLong(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getTopSubs(final Continuation<? super Long> $completion) {
    final String _sql = "SELECT packId FROM pack WHERE isPaid = 0 ORDER BY sort DESC LIMIT 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Long _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getLong(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getPackTypesForPurchasedSubs(final Continuation<? super List<Integer>> $completion) {
    final String _sql = "SELECT packType FROM pack WHERE isPaid = 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<Integer> _result = new ArrayList<Integer>();
        while (_stmt.step()) {
          final Integer _item;
          if (_stmt.isNull(0)) {
            _item = null;
          } else {
            _item = (int) (_stmt.getLong(0));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object clearPacksTable(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM pack";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object clearPurchasesTable(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM purchase";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
