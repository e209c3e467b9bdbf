package android.graphics;

// The framework's Rect, declared so that the markup interfaces can pass it.
parcelable Rect;
