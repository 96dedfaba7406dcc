package app.tracker.base.shared;
