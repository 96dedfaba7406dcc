package shared;
