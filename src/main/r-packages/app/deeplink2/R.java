package app.deeplink2;
