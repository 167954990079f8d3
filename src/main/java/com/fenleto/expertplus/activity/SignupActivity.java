package com.fenleto.expertplus.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SignupActivity extends AppCompatActivity {
}
