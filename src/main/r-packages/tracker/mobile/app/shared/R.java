package tracker.mobile.app.shared;
