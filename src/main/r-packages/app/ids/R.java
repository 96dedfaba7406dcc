package app.ids;
