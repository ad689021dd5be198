// Stand-in for androidx.security-crypto's EncryptedSharedPreferences (not served here): preferences
// stored in a plain SharedPreferences file with every name encrypted deterministically (so it can be
// looked up) and every value encrypted with an AEAD, the encrypted name as associated data.
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EncryptedPreferences implements SharedPreferences {
  private static final byte STRING = 0;
  private static final byte STRING_SET = 1;
  private static final byte INT = 2;
  private static final byte LONG = 3;
  private static final byte FLOAT = 4;
  private static final byte BOOLEAN = 5;

  private final SharedPreferences store;
  private final Aead valueCipher;
  private final DeterministicAead keyCipher;
  private final List<OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

  public EncryptedPreferences(SharedPreferences store, Aead valueCipher, DeterministicAead keyCipher) {
    this.store = store;
    this.valueCipher = valueCipher;
    this.keyCipher = keyCipher;
  }

  private String encryptKey(String key) {
    try {
      byte[] sealed = keyCipher.encryptDeterministically(key.getBytes(StandardCharsets.UTF_8), new byte[0]);
      return Base64.encodeToString(sealed, Base64.NO_WRAP);
    } catch (GeneralSecurityException e) {
      throw new SecurityException("Could not encrypt key", e);
    }
  }

  private String decryptKey(String stored) {
    try {
      byte[] plain = keyCipher.decryptDeterministically(Base64.decode(stored, Base64.NO_WRAP), new byte[0]);
      return new String(plain, StandardCharsets.UTF_8);
    } catch (GeneralSecurityException e) {
      throw new SecurityException("Could not decrypt key", e);
    }
  }

  private static byte[] encode(Object value) {
    if (value instanceof String) {
      byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
      return ByteBuffer.allocate(1 + text.length).put(STRING).put(text).array();
    }
    if (value instanceof Set) {
      List<byte[]> items = new ArrayList<>();
      int size = 1;
      for (Object item : (Set<?>) value) {
        byte[] text = ((String) item).getBytes(StandardCharsets.UTF_8);
        items.add(text);
        size += 4 + text.length;
      }
      ByteBuffer buffer = ByteBuffer.allocate(size).put(STRING_SET);
      for (byte[] text : items) {
        buffer.putInt(text.length).put(text);
      }
      return buffer.array();
    }
    if (value instanceof Integer) {
      return ByteBuffer.allocate(5).put(INT).putInt((Integer) value).array();
    }
    if (value instanceof Long) {
      return ByteBuffer.allocate(9).put(LONG).putLong((Long) value).array();
    }
    if (value instanceof Float) {
      return ByteBuffer.allocate(5).put(FLOAT).putFloat((Float) value).array();
    }
    return ByteBuffer.allocate(2).put(BOOLEAN).put((byte) ((Boolean) value ? 1 : 0)).array();
  }

  private static Object decode(byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    switch (buffer.get()) {
      case STRING:
        return new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
      case STRING_SET:
        Set<String> set = new HashSet<>();
        while (buffer.hasRemaining()) {
          byte[] text = new byte[buffer.getInt()];
          buffer.get(text);
          set.add(new String(text, StandardCharsets.UTF_8));
        }
        return set;
      case INT:
        return buffer.getInt();
      case LONG:
        return buffer.getLong();
      case FLOAT:
        return buffer.getFloat();
      default:
        return buffer.get() == 1;
    }
  }

  private Object read(String key) {
    String name = encryptKey(key);
    String stored = store.getString(name, null);
    if (stored == null) {
      return null;
    }
    try {
      return decode(valueCipher.decrypt(Base64.decode(stored, Base64.NO_WRAP), name.getBytes(StandardCharsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      throw new SecurityException("Could not decrypt value", e);
    }
  }

  @Override
  public Map<String, ?> getAll() {
    Map<String, Object> all = new HashMap<>();
    for (String name : store.getAll().keySet()) {
      String key = decryptKey(name);
      all.put(key, read(key));
    }
    return all;
  }

  @Override
  public String getString(String key, String defValue) {
    Object value = read(key);
    return value instanceof String ? (String) value : defValue;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Set<String> getStringSet(String key, Set<String> defValues) {
    Object value = read(key);
    return value instanceof Set ? (Set<String>) value : defValues;
  }

  @Override
  public int getInt(String key, int defValue) {
    Object value = read(key);
    return value instanceof Integer ? (Integer) value : defValue;
  }

  @Override
  public long getLong(String key, long defValue) {
    Object value = read(key);
    return value instanceof Long ? (Long) value : defValue;
  }

  @Override
  public float getFloat(String key, float defValue) {
    Object value = read(key);
    return value instanceof Float ? (Float) value : defValue;
  }

  @Override
  public boolean getBoolean(String key, boolean defValue) {
    Object value = read(key);
    return value instanceof Boolean ? (Boolean) value : defValue;
  }

  @Override
  public boolean contains(String key) {
    return store.contains(encryptKey(key));
  }

  @Override
  public Editor edit() {
    return new EncryptedEditor();
  }

  @Override
  public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    listeners.add(listener);
  }

  @Override
  public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    listeners.remove(listener);
  }

  /** Collects the changes and writes them encrypted on apply or commit. */
  private final class EncryptedEditor implements Editor {
    private final Map<String, Object> changes = new HashMap<>();
    private boolean clear;

    @Override
    public Editor putString(String key, String value) {
      changes.put(key, value);
      return this;
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
      changes.put(key, values == null ? null : new HashSet<>(values));
      return this;
    }

    @Override
    public Editor putInt(String key, int value) {
      changes.put(key, value);
      return this;
    }

    @Override
    public Editor putLong(String key, long value) {
      changes.put(key, value);
      return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
      changes.put(key, value);
      return this;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
      changes.put(key, value);
      return this;
    }

    @Override
    public Editor remove(String key) {
      changes.put(key, null);
      return this;
    }

    @Override
    public Editor clear() {
      clear = true;
      return this;
    }

    private Editor encrypted() {
      Editor editor = store.edit();
      if (clear) {
        editor.clear();
      }
      for (Map.Entry<String, Object> change : changes.entrySet()) {
        String name = encryptKey(change.getKey());
        if (change.getValue() == null) {
          editor.remove(name);
          continue;
        }
        try {
          byte[] sealed = valueCipher.encrypt(encode(change.getValue()), name.getBytes(StandardCharsets.UTF_8));
          editor.putString(name, Base64.encodeToString(sealed, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
          throw new SecurityException("Could not encrypt value", e);
        }
      }
      return editor;
    }

    private void notifyListeners() {
      for (String key : changes.keySet()) {
        for (OnSharedPreferenceChangeListener listener : new ArrayList<>(listeners)) {
          listener.onSharedPreferenceChanged(EncryptedPreferences.this, key);
        }
      }
    }

    @Override
    public boolean commit() {
      boolean written = encrypted().commit();
      notifyListeners();
      return written;
    }

    @Override
    public void apply() {
      encrypted().apply();
      notifyListeners();
    }
  }
}
