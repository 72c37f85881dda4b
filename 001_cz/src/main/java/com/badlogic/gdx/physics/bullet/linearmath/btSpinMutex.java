/*
 * Wraps a natively allocated spin mutex whose pointer is kept in swigCPtr and forwarded with each
 * lock, unlock and tryLock call; delete frees the native mutex only when this wrapper owns it,
 * then zeroes the pointer.
 */
package com.badlogic.gdx.physics.bullet.linearmath;

import com.badlogic.gdx.physics.bullet.BulletBase;

public class btSpinMutex extends BulletBase {
  private long swigCPtr;

  protected btSpinMutex(final String className, long cPtr, boolean cMemoryOwn) {
    super(className, cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public btSpinMutex(long cPtr, boolean cMemoryOwn) {
    this("btSpinMutex", cPtr, cMemoryOwn);
    construct();
  }

  @Override
  protected void reset(long cPtr, boolean cMemoryOwn) {
    if (!destroyed)
      destroy();
    // Any live native object is destroyed first, and the new pointer is cached here before the
    // base class records it.
    super.reset(swigCPtr = cPtr, cMemoryOwn);
  }

  public static long getCPtr(btSpinMutex obj) {
    // A null wrapper maps to a 0 pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() throws Throwable {
    if (!destroyed)
      destroy();
    super.finalize();
  }

  @Override
  protected synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before freeing, and swigCPtr becomes 0 afterwards, so the native
        // delete runs at most once.
        swigCMemOwn = false;
        LinearMathJNI.delete_btSpinMutex(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public btSpinMutex() {
    this(LinearMathJNI.new_btSpinMutex(), true);
  }

  public void lock() {
    LinearMathJNI.btSpinMutex_lock(swigCPtr, this);
  }

  public void unlock() {
    LinearMathJNI.btSpinMutex_unlock(swigCPtr, this);
  }

  public boolean tryLock() {
    return LinearMathJNI.btSpinMutex_tryLock(swigCPtr, this);
  }

}
