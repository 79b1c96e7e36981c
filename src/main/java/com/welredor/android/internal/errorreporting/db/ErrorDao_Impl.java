/*
 * Stores error reports in an SQLite table named errors through Room and reads them back. Inserts
 * go through one reusable adapter that binds thirteen columns from an ErrorEntity, and reads map
 * each row back by column name, using the same converters for platform, date and host app. The two
 * list queries return Flows that run again whenever the errors table changes, while counting,
 * deleting and setting the publish flag are one-shot suspending calls. cullAndAttemptToReportError
 * runs the inherited implementation inside a single transaction, so all its reads and writes
 * commit or roll back together.
 */
package com.welredor.android.internal.errorreporting.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.welredor.android.common.room.converters.DateConverter;
import com.welredor.android.common.room.converters.PlatformConverter;
import com.welredor.android.context.Platform;
import com.welredor.android.internal.errorreporting.db.model.ErrorEntity;
import com.welredor.android.internal.errorreporting.db.model.HostApp;
import com.welredor.android.internal.errorreporting.db.model.HostAppConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorDao_Impl extends ErrorDao {
  // Every query and insert runs against this database, and its table-change notifications are what
  // make the Flow queries emit again.
  private final RoomDatabase __db;

  // Created once in the constructor and reused for every insert, so the SQL text and the bind
  // order are defined in one place.
  private final EntityInsertAdapter<ErrorEntity> __insertAdapterOfErrorEntity;

  // The adapter is built eagerly, so a newly constructed DAO can insert without further setup.
  public ErrorDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfErrorEntity = new EntityInsertAdapter<ErrorEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // The column list fixes the bind positions used below, with position 1 for id and 13 for
        // isPublished. nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 does
        // not insert a literal 0, and any other id is inserted as given. INSERT OR ABORT makes a
        // constraint conflict, such as an id that already exists, fail the statement with an error
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `errors` (`id`,`platform`,`sdkVersion`,`qlRuntimeVersion`,`welredorJavascriptVersion`,`timeStamp`,`userId`,`errorMessage`,`stackTrace`,`additionDetails`,`hostApp`,`device`,`isPublished`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ErrorEntity entity) {
        // The id is bound even when it is 0, because the nullif in the SQL handles that case, so
        // this has to stay a plain bind.
        statement.bindLong(1, entity.getId());
        // Platform is stored as the text the converter returns, and a null result binds NULL so
        // the column can be left empty.
        final String _tmp = PlatformConverter.INSTANCE.fromPlatform(entity.getPlatform());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
        // Positions 3 to 5, 7 to 10 and 12 follow the same pattern: a null field binds NULL, and
        // any other value binds its text.
        if (entity.getSdkVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSdkVersion());
        }
        if (entity.getQlRuntimeVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getQlRuntimeVersion());
        }
        if (entity.getWelredorJavascriptVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getWelredorJavascriptVersion());
        }
        // The Date is stored as a Long through the converter and a null date binds NULL. Rows with
        // a NULL timeStamp never satisfy the time comparisons in countErrors or the age test in
        // dropErrors.
        final Long _tmp_1 = DateConverter.INSTANCE.dateToTimestamp(entity.getTimeStamp());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
        if (entity.getUserId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUserId());
        }
        if (entity.getErrorMessage() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getErrorMessage());
        }
        if (entity.getStackTrace() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getStackTrace());
        }
        if (entity.getAdditionDetails() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getAdditionDetails());
        }
        // Host app goes through its own converter to text, the same one the readers use, so a
        // change to its format must keep both directions in step.
        final String _tmp_2 = HostAppConverter.INSTANCE.fromHostApp(entity.getHostApp());
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmp_2);
        }
        if (entity.getDevice() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getDevice());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the readers treat any
        // nonzero value as true.
        final int _tmp_3 = entity.isPublished() ? 1 : 0;
        statement.bindLong(13, _tmp_3);
      }
    };
  }

  @Override
  protected Object reportError(final ErrorEntity error,
      final Continuation<? super Long> $completion) {
    // The flags request a writable connection inside a transaction, and insertAndReturnId yields
    // the new row's id, which becomes the suspend result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfErrorEntity.insertAndReturnId(_connection, error);
    }, $completion);
  }

  @Override
  public Object cullAndAttemptToReportError(final ErrorEntity error, final Date fromTime,
      final int errorQuotaLimit, final Continuation<? super Long> $completion) {
    // Runs the inherited implementation inside one transaction with the same arguments, so if it
    // throws, all of its writes are rolled back together.
    return DBUtil.performInTransactionSuspending(__db, (__cont) -> super.cullAndAttemptToReportError(error, fromTime, errorQuotaLimit, __cont), $completion);
  }

  @Override
  protected Object countErrors(final Date fromTime, final Continuation<? super Integer> $completion) {
    // Counts rows stamped at or after fromTime, so a row whose timeStamp equals fromTime is
    // included.
    final String _sql = "\n"
            + "        SELECT count(*) FROM errors\n"
            + "        WHERE timeStamp >= ?\n"
            + "        ";
    // Opens a read-only connection with no transaction, since the query only counts.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp = DateConverter.INSTANCE.dateToTimestamp(fromTime);
        // A null fromTime binds NULL, and timeStamp >= NULL is never true in SQL, so the count
        // comes back as 0.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        final Integer _result;
        // count(*) always yields exactly one non-null row, so the result is that count narrowed to
        // an int and the null branches do not apply to this query.
        if (_stmt.step()) {
          final Integer _tmp_1;
          if (_stmt.isNull(0)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = (int) (_stmt.getLong(0));
          }
          _result = _tmp_1;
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
  public Flow<List<ErrorEntity>> unpublishedErrors() {
    final String _sql = "\n"
            + "        SELECT * FROM errors\n"
            + "        WHERE isPublished = 0\n"
            + "        ";
    // The Flow runs this query again whenever the errors table changes and emits a fresh list each
    // time. The true flag makes each read run inside a transaction.
    return FlowUtil.createFlow(__db, true, new String[] {"errors"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name, so the order in which SELECT * returns them does not
        // matter, and a missing column throws instead of reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPlatform = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform");
        final int _columnIndexOfSdkVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sdkVersion");
        final int _columnIndexOfQlRuntimeVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qlRuntimeVersion");
        final int _columnIndexOfWelredorJavascriptVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "welredorJavascriptVersion");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessage");
        final int _columnIndexOfStackTrace = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackTrace");
        final int _columnIndexOfAdditionDetails = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additionDetails");
        final int _columnIndexOfHostApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hostApp");
        final int _columnIndexOfDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device");
        final int _columnIndexOfIsPublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPublished");
        // Rows are added in the order SQLite returns them, and the query has no ORDER BY, so
        // callers get no guaranteed ordering.
        final List<ErrorEntity> _result = new ArrayList<ErrorEntity>();
        while (_stmt.step()) {
          final ErrorEntity _item;
          final long _tmpId;
          // The id is read as a primitive long with no null check, unlike the nullable text
          // columns below.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final Platform _tmpPlatform;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfPlatform)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfPlatform);
          }
          // A NULL platform reaches the converter as null, mirroring the insert side, where a null
          // converter result bound NULL.
          _tmpPlatform = PlatformConverter.INSTANCE.toPlatform(_tmp);
          final String _tmpSdkVersion;
          if (_stmt.isNull(_columnIndexOfSdkVersion)) {
            _tmpSdkVersion = null;
          } else {
            _tmpSdkVersion = _stmt.getText(_columnIndexOfSdkVersion);
          }
          final String _tmpQlRuntimeVersion;
          if (_stmt.isNull(_columnIndexOfQlRuntimeVersion)) {
            _tmpQlRuntimeVersion = null;
          } else {
            _tmpQlRuntimeVersion = _stmt.getText(_columnIndexOfQlRuntimeVersion);
          }
          final String _tmpWelredorJavascriptVersion;
          if (_stmt.isNull(_columnIndexOfWelredorJavascriptVersion)) {
            _tmpWelredorJavascriptVersion = null;
          } else {
            _tmpWelredorJavascriptVersion = _stmt.getText(_columnIndexOfWelredorJavascriptVersion);
          }
          final Date _tmpTimeStamp;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfTimeStamp)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTimeStamp);
          }
          // A NULL timeStamp reaches the converter as null, and the converter decides whether that
          // becomes a null Date.
          _tmpTimeStamp = DateConverter.INSTANCE.fromTimestamp(_tmp_1);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpErrorMessage;
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null;
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage);
          }
          final String _tmpStackTrace;
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null;
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace);
          }
          final String _tmpAdditionDetails;
          if (_stmt.isNull(_columnIndexOfAdditionDetails)) {
            _tmpAdditionDetails = null;
          } else {
            _tmpAdditionDetails = _stmt.getText(_columnIndexOfAdditionDetails);
          }
          final HostApp _tmpHostApp;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfHostApp)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfHostApp);
          }
          _tmpHostApp = HostAppConverter.INSTANCE.toHostApp(_tmp_2);
          final String _tmpDevice;
          if (_stmt.isNull(_columnIndexOfDevice)) {
            _tmpDevice = null;
          } else {
            _tmpDevice = _stmt.getText(_columnIndexOfDevice);
          }
          final boolean _tmpIsPublished;
          final int _tmp_3;
          // Any nonzero stored value counts as published. This query's own filter keeps only rows
          // equal to 0, so the flag here always reads false.
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsPublished));
          _tmpIsPublished = _tmp_3 != 0;
          // Arguments are passed to the ErrorEntity constructor by position, and several are
          // Strings, so a reordered constructor would still compile and would mix up fields.
          _item = new ErrorEntity(_tmpId,_tmpPlatform,_tmpSdkVersion,_tmpQlRuntimeVersion,_tmpWelredorJavascriptVersion,_tmpTimeStamp,_tmpUserId,_tmpErrorMessage,_tmpStackTrace,_tmpAdditionDetails,_tmpHostApp,_tmpDevice,_tmpIsPublished);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a missing column or a converter
        // throws partway through the loop.
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<ErrorEntity>> allErrors() {
    final String _sql = "\n"
            + "        SELECT * FROM errors\n"
            + "        ";
    // Uses the same row mapping as unpublishedErrors but with no filter, so an empty table makes
    // the Flow emit an empty list rather than null.
    return FlowUtil.createFlow(__db, true, new String[] {"errors"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPlatform = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "platform");
        final int _columnIndexOfSdkVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sdkVersion");
        final int _columnIndexOfQlRuntimeVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qlRuntimeVersion");
        final int _columnIndexOfWelredorJavascriptVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "welredorJavascriptVersion");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessage");
        final int _columnIndexOfStackTrace = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stackTrace");
        final int _columnIndexOfAdditionDetails = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "additionDetails");
        final int _columnIndexOfHostApp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hostApp");
        final int _columnIndexOfDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device");
        final int _columnIndexOfIsPublished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPublished");
        final List<ErrorEntity> _result = new ArrayList<ErrorEntity>();
        while (_stmt.step()) {
          final ErrorEntity _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final Platform _tmpPlatform;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfPlatform)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfPlatform);
          }
          _tmpPlatform = PlatformConverter.INSTANCE.toPlatform(_tmp);
          final String _tmpSdkVersion;
          if (_stmt.isNull(_columnIndexOfSdkVersion)) {
            _tmpSdkVersion = null;
          } else {
            _tmpSdkVersion = _stmt.getText(_columnIndexOfSdkVersion);
          }
          final String _tmpQlRuntimeVersion;
          if (_stmt.isNull(_columnIndexOfQlRuntimeVersion)) {
            _tmpQlRuntimeVersion = null;
          } else {
            _tmpQlRuntimeVersion = _stmt.getText(_columnIndexOfQlRuntimeVersion);
          }
          final String _tmpWelredorJavascriptVersion;
          if (_stmt.isNull(_columnIndexOfWelredorJavascriptVersion)) {
            _tmpWelredorJavascriptVersion = null;
          } else {
            _tmpWelredorJavascriptVersion = _stmt.getText(_columnIndexOfWelredorJavascriptVersion);
          }
          final Date _tmpTimeStamp;
          final Long _tmp_1;
          if (_stmt.isNull(_columnIndexOfTimeStamp)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfTimeStamp);
          }
          _tmpTimeStamp = DateConverter.INSTANCE.fromTimestamp(_tmp_1);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmpErrorMessage;
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null;
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage);
          }
          final String _tmpStackTrace;
          if (_stmt.isNull(_columnIndexOfStackTrace)) {
            _tmpStackTrace = null;
          } else {
            _tmpStackTrace = _stmt.getText(_columnIndexOfStackTrace);
          }
          final String _tmpAdditionDetails;
          if (_stmt.isNull(_columnIndexOfAdditionDetails)) {
            _tmpAdditionDetails = null;
          } else {
            _tmpAdditionDetails = _stmt.getText(_columnIndexOfAdditionDetails);
          }
          final HostApp _tmpHostApp;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfHostApp)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfHostApp);
          }
          _tmpHostApp = HostAppConverter.INSTANCE.toHostApp(_tmp_2);
          final String _tmpDevice;
          if (_stmt.isNull(_columnIndexOfDevice)) {
            _tmpDevice = null;
          } else {
            _tmpDevice = _stmt.getText(_columnIndexOfDevice);
          }
          final boolean _tmpIsPublished;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfIsPublished));
          _tmpIsPublished = _tmp_3 != 0;
          _item = new ErrorEntity(_tmpId,_tmpPlatform,_tmpSdkVersion,_tmpQlRuntimeVersion,_tmpWelredorJavascriptVersion,_tmpTimeStamp,_tmpUserId,_tmpErrorMessage,_tmpStackTrace,_tmpAdditionDetails,_tmpHostApp,_tmpDevice,_tmpIsPublished);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteAllErrors(final Continuation<? super Unit> $completion) {
    final String _sql = "\n"
            + "        DELETE FROM errors\n"
            + "    ";
    // Uses a writable connection inside a transaction, and the statement removes every row,
    // published or not.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // step runs the delete once, and because DELETE returns no rows its boolean result is
        // ignored.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  protected Object dropErrors(final Date fromTime, final Continuation<? super Unit> $completion) {
    // Deletes a row if it is older than fromTime or already published. With fromTime stored as
    // 1000, an unpublished row at 999 is deleted, an unpublished row at 1000 is kept, and a
    // published row at 5000 is deleted.
    final String _sql = "\n"
            + "        DELETE FROM errors\n"
            + "        WHERE timeStamp < ? OR isPublished = 1\n"
            + "    ";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final Long _tmp = DateConverter.INSTANCE.dateToTimestamp(fromTime);
        // A null fromTime binds NULL, so the age test never matches and only published rows are
        // removed.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object setPublished(final long[] errorId, final Continuation<? super Unit> $completion) {
    // The IN list needs one placeholder per id, so the SQL text is built on each call; for three
    // ids it ends in IN (?,?,?).
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        UPDATE errors SET isPublished = 1");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE id IN (");
    final int _inputSize = errorId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Ids are bound in array order to positions 1 through n, matching the placeholders
        // appended above, and a repeated id does no harm because IN matches each row once.
        for (long _item : errorId) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Every converter here is reached through its INSTANCE object, so Room has no converter objects
  // to supply to this DAO.
  public static @NonNull List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
